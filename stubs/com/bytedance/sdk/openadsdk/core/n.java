/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.n with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core;

import android.app.ActivityThread;
import android.content.Context;

public class n {

    /** The application that runs the SDK. */
    public static Context a() {
        return ActivityThread.currentApplication();
    }

    /** The SDK's settings. */
    public static com.bytedance.sdk.openadsdk.core.settings.n d() {
        return new com.bytedance.sdk.openadsdk.core.settings.n(a());
    }
}
