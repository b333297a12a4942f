/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.report.k with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.report;

import com.bytedance.sdk.openadsdk.core.model.o;

public class k {

    /** Notes the priced show of the ad; the stand-in keeps no state. */
    public static void a(o ad, String tag) {
    }
}
