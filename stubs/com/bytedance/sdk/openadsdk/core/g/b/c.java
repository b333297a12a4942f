/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.g.b.c with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core.g.b;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.model.o;

public class c {

    public static class a {

        /** Returns its argument unchanged: nothing is decoded. */
        public static String c$a1680001750651dc(String s) {
            return s;
        }
    }

    /** What a cache check reports to: the event and the ad. */
    public static class b {

        private final String event;
        private final o ad;

        public b(String event, o ad) {
            this.event = event;
            this.ad = ad;
        }
    }

    /** Checks the video cache for the url; the stand-in only logs the check. */
    public static void a(String url, b callback) {
        Log.i("AdVideoCache", url + " " + callback.event + " " + callback.ad.V());
    }
}
