/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.core.settings.n with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.core.settings;

import android.content.Context;

public class n {

    /** The file in which the stand-ins keep the ad SDK's settings and saved values. */
    public static final String PREFERENCES = "ad_sdk_settings";

    /** Returns its argument unchanged: nothing is decoded. */
    public static String n1680001750674dc(String s) {
        return s;
    }

    private final Context context;

    public n(Context context) {
        this.context = context;
    }

    /** Whether source reports are allowed, as the app's stored ad settings say; off by default. */
    public boolean S() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("S", false);
    }
}
