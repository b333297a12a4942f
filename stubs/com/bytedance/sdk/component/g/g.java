/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.g.g with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.g;

public abstract class g implements Runnable {

    /** A task that the SDK runs in the background, named for its job; the stand-in keeps no name. */
    public g(String name) {
    }
}
