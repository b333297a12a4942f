/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.utils.u with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.utils;

public class u {

    /** Returns its argument unchanged: nothing is decoded. */
    public static String u1680001750683dc(String s) {
        return s;
    }
}
