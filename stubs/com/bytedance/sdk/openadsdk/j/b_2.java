/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.j.b_2 with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.j;

import android.util.Log;

import org.json.JSONObject;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    /** Sends the event with its JSON. */
    public void a(String event, JSONObject json) {
        Log.i("AdStatsEvent", event + " " + json);
    }
}
