/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.report.g with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.report;

import org.json.JSONObject;

public interface g {

    /** Whether the click is to be reported. */
    boolean a();

    /** What the click model saw, or null. */
    Object b();

    /** Adds the click model's values to a report. */
    void a(JSONObject json);
}
