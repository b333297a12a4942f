/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.b.a.a.a.g with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.b.a.a.a;

public class g {

    /** Returns its argument unchanged: nothing is decoded. */
    public static String g1680001750739dc(String s) {
        return s;
    }
}
