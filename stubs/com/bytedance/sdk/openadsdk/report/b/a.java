/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.report.b.a with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.report.b;

import org.json.JSONObject;

public interface a {

    /** Called with each event once it is sent. */
    void a(JSONObject event);
}
