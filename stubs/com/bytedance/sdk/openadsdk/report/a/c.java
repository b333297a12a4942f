/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.report.a.c with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.report.a;

import android.util.Log;

import com.bytedance.sdk.openadsdk.n.a_2;

public class c {

    /** Sends the cache report. */
    public static void a(a_2 report) {
        Log.i("AdCacheReport", report.toString());
    }
}
