/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.component.reward.b_2 with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.component.reward;

public class b_2 {

    /** Returns its argument unchanged: nothing is decoded. */
    public static String b1680001750694dc(String s) {
        return s;
    }
}
