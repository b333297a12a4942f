/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.e.c with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core.e;

public class c {

    /** Notes that a show was priced; the stand-in keeps no count. */
    public static void c() {
    }
}
