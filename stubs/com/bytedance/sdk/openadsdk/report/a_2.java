/*
 * Stand-in, not the ad SDK's own code: a plain replacement for
 * com.bytedance.sdk.openadsdk.report.a_2 with only the members that EventReporter calls.
 */
package com.bytedance.sdk.openadsdk.report;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    /**
     * The event builder. Its last call sends the event, which the stand-in makes visible as one
     * log line under the tag AdEvent: a JSON object with the time, the tag (b), the label (c), the
     * other values by their setters' names and the event's JSON under "extra".
     */
    public static class a {

        private final JSONObject event = new JSONObject();

        public a(long time) {
            put("time", time);
        }

        private a put(String key, Object value) {
            try {
                event.putOpt(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public a a(String value) {
            return put("a", value);
        }

        public a b(String tag) {
            return put("tag", tag);
        }

        public a c(String label) {
            return put("label", label);
        }

        public a d(String value) {
            return put("d", value);
        }

        public a e(String value) {
            return put("e", value);
        }

        public a f(String value) {
            return put("f", value);
        }

        public a g(String value) {
            return put("g", value);
        }

        public a h(String value) {
            return put("h", value);
        }

        public a a(JSONObject extra) {
            return put("extra", extra);
        }

        /** Sends the event and hands it to the listener, if there is one. */
        public void a(com.bytedance.sdk.openadsdk.report.b.a listener) {
            Log.i("AdEvent", event.toString());
            if (listener != null) {
                listener.a(event);
            }
        }
    }
}
