/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.d.c.a_2 with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.d.c;

public class a_2 {

    /** Returns its argument unchanged: nothing is decoded. */
    public static String a1680001750734dc(String s) {
        return s;
    }
}
