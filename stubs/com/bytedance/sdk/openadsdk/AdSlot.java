/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.AdSlot with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;

public class AdSlot {

    private final JSONObject slot;

    /** The slot as the app's ad request describes it. */
    public AdSlot(JSONObject slot) {
        this.slot = slot;
    }

    public String getCodeId() {
        return slot.optString("codeId");
    }

    public String getBidAdm() {
        return slot.optString("bidAdm");
    }

    public int getNativeAdType() {
        return slot.optInt("nativeAdType");
    }
}
