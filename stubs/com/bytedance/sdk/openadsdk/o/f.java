/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.o.f with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.o;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class f {

    /** What the device is. */
    public static JSONObject d(Context context) throws JSONException {
        return new JSONObject().put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT);
    }
}
