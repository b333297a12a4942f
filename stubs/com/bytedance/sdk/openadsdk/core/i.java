/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.i with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.settings.n;

public class i {

    /** Where cache reports go, from the stored ad settings; null when none is set. */
    public static String a(Context context) {
        return context.getSharedPreferences(n.PREFERENCES, Context.MODE_PRIVATE).getString("i", null);
    }
}
