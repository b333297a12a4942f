/*
 * Stand-in, not the ad-monitoring SDK's own code: a plain replacement for
 * com.safedk.android.utils.Logger with only the members that the project calls.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
