/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.q with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.model.o;

public class q {

    /** Marks the ad as priced; the stand-in keeps no ad state. */
    public static void b(o ad) {
    }

    /** Marks the ad as shown; the stand-in keeps no ad state. */
    public static void c(o ad) {
    }
}
