/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.b_2 with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.model.o;

import org.json.JSONObject;

public class b_2 {

    /** The ad that the JSON describes; null without JSON. */
    public static o a(JSONObject json) {
        return json == null ? null : new o(json);
    }
}
