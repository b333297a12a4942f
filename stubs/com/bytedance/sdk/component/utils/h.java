/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.utils.h with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;

public class h {

    /** Returns its argument unchanged: nothing is decoded. */
    public static String h1680001750694dc(String s) {
        return s;
    }

    private static Handler mainHandler;

    /** The handler of the main thread. */
    public static synchronized Handler a() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
