/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.d.c with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core.d;

import android.content.Context;
import android.util.Log;

public class c {

    /** Reports that the url was cached at the time. */
    public static void a(Context context, String url, long time) {
        Log.i("AdCacheReport", url + " " + time);
    }
}
