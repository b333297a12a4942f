/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.e.b with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.e;

import com.bykv.vk.openvk.preload.falconx.loader.ILoader;

public class b {

    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** The loader's result for the key; 0 without a loader. */
    public int a(ILoader loader, String key) {
        return loader == null ? 0 : loader.a(key);
    }
}
