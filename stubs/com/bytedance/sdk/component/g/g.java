/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.component.g.g with only the members that EventReporter calls.
 */
package com.bytedance.sdk.component.g;

public abstract class g implements Runnable {

    private final String name;

    /** A task that the SDK runs in the background, named for its job. */
    public g(String name) {
        this.name = name;
    }
}
