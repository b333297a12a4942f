/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.b.a.f with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.b.a;

public class f {

    /** Returns its argument unchanged: nothing is decoded. */
    public static String f1680001750703dc(String s) {
        return s;
    }
}
