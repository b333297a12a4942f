/*
 * Stand-in, not the ad-monitoring SDK's own code: a plain replacement for
 * com.safedk.android.internal.partials.PangleVideoBridge with only the members that the project calls.
 */
package com.safedk.android.internal.partials;

import org.json.JSONException;
import org.json.JSONObject;

public class PangleVideoBridge {

    /** The JSON object that the text holds. */
    public static JSONObject jsonObjectInit(String json) throws JSONException {
        return new JSONObject(json);
    }
}
