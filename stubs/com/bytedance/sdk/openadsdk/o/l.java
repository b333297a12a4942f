/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.o.l with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.o;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.core.n;

public class l {

    private static SharedPreferences preferences() {
        return n.a().getSharedPreferences(com.bytedance.sdk.openadsdk.core.settings.n.PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The JSON of the ad that was saved for a later local report. */
    public static String a() {
        return preferences().getString("l.ad", null);
    }

    /** The tag that was saved with it. */
    public static String b() {
        return preferences().getString("l.tag", null);
    }

    /** When it was saved, in milliseconds. */
    public static long c() {
        return preferences().getLong("l.time", 0);
    }

    /** Forgets the saved ad. */
    public static void d() {
        preferences().edit().remove("l.ad").remove("l.tag").remove("l.time").apply();
    }
}
