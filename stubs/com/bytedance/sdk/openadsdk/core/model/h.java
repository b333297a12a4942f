/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.model.h with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

public interface h {

    /** The ad's extra settings, to which a show report adds its values. */
    JSONObject a();
}
