/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.utils.l with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class l {

    private static final String TAG = "AdSdk";

    public static void c(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /** Whether debug logging is on. */
    public static boolean d() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
