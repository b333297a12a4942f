/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.model.a with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core.model;

public class a {

    /** Returns its argument unchanged: nothing is decoded. */
    public static String a1680001750692dc(String s) {
        return s;
    }
}
