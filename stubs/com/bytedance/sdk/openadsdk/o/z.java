/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.o.z with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.o;

public interface z {

    /** Where the ad came from. */
    String c();
}
