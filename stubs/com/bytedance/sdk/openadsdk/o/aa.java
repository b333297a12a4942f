/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.o.aa with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.o;

import com.bytedance.sdk.openadsdk.core.model.o;

public class aa {

    /** The event prefix of the ad: its tag, or null without an ad. */
    public static String a(o ad) {
        return ad == null ? null : ad.ab();
    }
}
