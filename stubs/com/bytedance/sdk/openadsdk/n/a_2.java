/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.n.a_2 with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.n;

public class a_2 {

    private final String url;
    private final boolean cached;

    private a_2(String url, boolean cached) {
        this.url = url;
        this.cached = cached;
    }

    /** A cache report for the url. */
    public static a_2 a(String url, boolean cached) {
        return new a_2(url, cached);
    }

    @Override
    public String toString() {
        return url + " " + cached;
    }
}
