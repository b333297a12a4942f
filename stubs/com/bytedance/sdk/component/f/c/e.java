/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.f.c.e with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.f.c;

public class e {

    /** Returns its argument unchanged: nothing is decoded. */
    public static String e1680001750677dc(String s) {
        return s;
    }
}
