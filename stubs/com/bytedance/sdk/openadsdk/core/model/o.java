/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.model.o with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core.model;

import com.bytedance.sdk.openadsdk.AdSlot;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class o {

    private final JSONObject ad;

    /** The ad as the SDK parsed it; each getter reads the key of its own name. */
    public o(JSONObject ad) {
        this.ad = ad;
    }

    /** The time, in seconds, that the text gives; 0 when it is no number. */
    public static long t(String seconds) {
        try {
            return Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String text(String key) {
        return ad.has(key) ? ad.optString(key) : null;
    }

    public String S() {
        return text("S");
    }

    public String ai() {
        return text("ai");
    }

    public String af() {
        return text("af");
    }

    public String J() {
        return text("J");
    }

    public String ab() {
        return text("ab");
    }

    public String ac() {
        return text("ac");
    }

    public String bf() {
        return text("bf");
    }

    public String k() {
        return text("k");
    }

    public String bh() {
        return text("bh");
    }

    public String W() {
        return text("W");
    }

    public String V() {
        return text("V");
    }

    public String w() {
        return text("w");
    }

    public String j() {
        return text("j");
    }

    public boolean aF() {
        return ad.optBoolean("aF");
    }

    public boolean bg() {
        return ad.optBoolean("bg");
    }

    public long bd() {
        return ad.optLong("bd");
    }

    public AdSlot B() {
        JSONObject slot = ad.optJSONObject("B");
        return slot == null ? null : new AdSlot(slot);
    }

    public Map<String, Object> am() {
        JSONObject values = ad.optJSONObject("am");
        if (values == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, values.opt(key));
        }
        return map;
    }
}
