/*
 * Turns ad-related events into JSON payloads and hands each one, with a timestamp, two label
 * strings and values read from the ad object, to a chained call on a new a_2.a. Most public
 * methods build an inner object, store its text under an outer key, and pass the result to
 * postReportInternal. postReportInternal runs on a task from postTask and adds af() and J() from
 * the ad object before the chain runs. sendReport, sendReportWithCallback, reportPlayEnd,
 * reportAdEvent and reportWithPrice run the chain themselves. postTask uses y.e() and y.f() to
 * choose between posting through h.a(), running inline, or handing the task to y.b. Most entry
 * points return quietly for a null ad object and swallow JSON errors, so a failed field leaves a
 * partial payload rather than an exception.
 */
package com.bytedance.sdk.openadsdk.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.preload.falconx.loader.ILoader;
import com.bytedance.JProtect;
import com.bytedance.sdk.component.utils.u;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.g.b.c;
import com.bytedance.sdk.openadsdk.core.model.o;
import com.bytedance.sdk.openadsdk.core.q;
import com.bytedance.sdk.openadsdk.o.aa;
import com.bytedance.sdk.openadsdk.o.y;
import com.bytedance.sdk.openadsdk.o.z;
import com.safedk.android.internal.partials.PangleVideoBridge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so this class keeps no state between calls. Any
 * ordering between events comes from postTask and the helpers it calls.
 */
public class EventReporter {

    /**
     * Class.forName on this class's own name makes sure it is loaded and statically initialized.
     * The exception is ignored because the class is already running this code.
     */
    public static void ensureLoaded() {
        try {
            Class.forName(EventReporter.class.getName());
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Groups four entry points that do all of their work, including null and empty checks, inside
     * a postTask task. Input that gets dropped is therefore dropped on the task, not in the
     * caller. Each stores its inner JSON as text under one outer key and then calls
     * postReportInternal, which queues a second task.
     */
    public static class ReportHelper {

        /**
         * Gets a count from e.b.a().a(loader, loaderKey) and stores it twice: once as a 0/1 flag
         * combined with object.ai(), and once raw inside a nested detail object. The event is sent
         * under the caller's tag. A null object throws inside the try and is only logged, so no
         * event goes out.
         */
        public static void reportLoaderResult(
                final long result,
                final o object,
                final String tag,
                final ILoader loader,
                final String loaderKey) {
            postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("")) {
                @Override
                public void run() {
                    try {
                        // The check runs when the task runs, so a call with a null tag still
                        // queues one task before it is dropped.
                        if (tag == null) {
                            return;
                        }
                        // The count is read on the task, and only a value above zero can set the
                        // flag below.
                        int loadResult = com.bytedance.sdk.openadsdk.e.b.a().a(loader, loaderKey);
                        JSONObject info = new JSONObject();
                        info.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), object.S());
                        info.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), object.ai());
                        // The flag is 1 only when ai() is non-empty and loadResult is positive.
                        // For example, a non-empty ai() with loadResult 3 gives 1, and the same
                        // ai() with loadResult 0 gives 0.
                        info.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""),
                                !TextUtils.isEmpty(object.ai()) && loadResult > 0 ? 1 : 0);
                        info.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), result);

                        JSONObject detail = new JSONObject();
                        // The raw loadResult stays here as a number beside the 0/1 flag above.
                        detail.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), loadResult);
                        // detail is nested as a JSONObject, while info itself goes into wrapper as
                        // text below.
                        info.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), detail);

                        JSONObject wrapper = new JSONObject();
                        // info is stored as its toString() text, taken at this moment. The outer
                        // payload therefore carries a string field, and later edits to info would
                        // not reach wrapper.
                        wrapper.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), info.toString());
                        // The timestamp is taken when this task runs, not when reportLoaderResult
                        // was called, and the context argument is n.a().
                        EventReporter.postReportInternal(
                                System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), object, tag,
                                com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), wrapper);
                    } catch (Throwable t) {
                        // Every failure in the block, whether a JSON error or a null field, ends
                        // here with a debug log and no event.
                        Log.d(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""),
                                com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), t);
                    }
                }
            });
        }

        /**
         * Reports four integer sizes in a nested object. The event is dropped unless tag is
         * non-null, object.ai() is non-empty and min is positive. Because of that guard, the flag
         * written below is always 1 whenever the code reaches it.
         */
        public static void reportSizes(
                final int min,
                final int max,
                final int minSecond,
                final int maxSecond,
                final o object,
                final String tag
        ) {
            postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.openadsdk.core.g.b.c.a.c$a1680001750651dc("")) {
                @Override
                public void run() {
                    try {
                        // A non-positive min, for example min = 0, returns before any JSON is
                        // built. A null object throws on ai() and is only logged by the catch.
                        if (tag == null || TextUtils.isEmpty(object.ai()) || min <= 0) {
                            return;
                        }
                        JSONObject info = new JSONObject();
                        info.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), object.S());
                        info.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), object.ai());
                        info.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""),
                                (!TextUtils.isEmpty(object.ai()) && min > 0) ? 1 : 0);

                        // All four values are stored as given, with no ordering check between min
                        // and max or between minSecond and maxSecond. So min = 5 with max = 2 is
                        // sent unchanged.
                        JSONObject sizes = new JSONObject();
                        sizes.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), min);
                        sizes.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), max);
                        sizes.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), minSecond);
                        sizes.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), maxSecond);
                        info.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), sizes);

                        JSONObject wrapper = new JSONObject();
                        // As in reportLoaderResult, the inner object is carried as text taken at
                        // this point, not as a nested object.
                        wrapper.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), info.toString());
                        EventReporter.postReportInternal(
                                System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), object, tag,
                                com.bytedance.sdk.component.utils.h.h1680001750694dc(""), wrapper);
                    } catch (Throwable t) {
                        Log.d(com.bytedance.sdk.component.utils.h.h1680001750694dc(""),
                                com.bytedance.sdk.component.utils.h.h1680001750694dc(""), t);
                    }
                }
            });
        }

        /**
         * Takes max before min in its parameters, but puts min first in the JSON, so callers must
         * keep that argument order. The tag comes from aa.a(object) plus a fixed suffix, and a
         * null result from aa.a drops the event.
         */
        public static void reportCount(
                final int max,
                final int min,
                final o object
        ) {
            postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("")) {
                @Override
                public void run() {
                    try {
                        // aa.a runs on the task, so its result reflects the object's state when
                        // the task runs.
                        String prefix = aa.a(object);
                        if (prefix == null) {
                            return;
                        }
                        // Two objects whose prefixes are equal end up with the same tag, because
                        // only the fixed suffix is appended.
                        String tag = prefix + com.bytedance.sdk.component.utils.h.h1680001750694dc("");

                        JSONObject counts = new JSONObject();
                        counts.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), min);
                        counts.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), max);

                        JSONObject wrapper = new JSONObject();
                        wrapper.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), counts.toString());
                        EventReporter.postReportInternal(
                                System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), object, tag,
                                com.bytedance.sdk.component.utils.h.h1680001750694dc(""), wrapper);
                    } catch (Throwable t) {
                        Log.d(com.bytedance.sdk.component.utils.h.h1680001750694dc(""),
                                com.bytedance.sdk.component.utils.h.h1680001750694dc(""), t);
                    }
                }
            });
        }

        /**
         * Derives its tag the way reportCount does, but with a different suffix, while the event
         * name comes from the caller's eventTag. payload is serialized on the task, so changes
         * made to it before the task runs are included. A null payload throws inside the try and
         * is only logged.
         */
        public static void reportJsonPayload(
                final String eventTag,
                final JSONObject payload,
                final o object
        ) {
            postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("")) {
                @Override
                public void run() {
                    try {
                        String prefix = aa.a(object);
                        if (prefix == null) {
                            return;
                        }
                        String tag = prefix + com.bytedance.sdk.component.d.c.a_2.a1680001750734dc("");

                        JSONObject wrapper = new JSONObject();
                        // Only payload's text is kept, so edits to payload after this line do not
                        // reach the event.
                        wrapper.put(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), payload.toString());

                        EventReporter.postReportInternal(
                                System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), object, tag,
                                eventTag, wrapper);
                    } catch (Throwable t) {
                        Log.d(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""),
                                com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), t);
                    }
                }
            });
        }
    }

    /**
     * Sends an event that carries only the ad object's own fields. af() and J() go into a fresh
     * object, and ab(), ac() and bf() go to the a_2.a chain. No caller payload is included, which
     * is why reportJson uses this path when its JSON is null.
     */
    @JProtect
    private static void sendReport(final long time,
                                   final Context cxt,
                                   final o pOb,
                                   final String agt,
                                   final String network) {
        // A null pOb returns before any task is queued.
        if (pOb == null) {
            return;
        }
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.component.utils.h.h1680001750694dc("")) {
            @Override
            public void run() {
                // putOpt skips null values, so a null af() or J() leaves its key out instead of
                // failing. The catch keeps a JSON error from stopping the chain call below.
                final JSONObject showExtra = new JSONObject();
                try {
                    showExtra.putOpt(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), pOb.af());
                    showExtra.putOpt(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), pOb.J());
                } catch (JSONException e) {
                }
                // The chain ends with .a(null), so no listener is passed, unlike in
                // sendReportWithCallback.
                new a_2.a(time)
                        .b(agt)
                        .c(network)
                        .f(pOb.ab())
                        .a(pOb.ac())
                        .a(showExtra)
                        .h(pOb.bf())
                        .a((com.bytedance.sdk.openadsdk.report.b.a) null);
            }
        });
    }

    /**
     * Runs the a_2.a chain on the caller's thread with no postTask. It is the only method here
     * whose chain gets a listener supplied by the caller. af() goes through .e() instead of into
     * an extra object as in sendReport. nativeExtJson is passed unchanged, even when it is null.
     */
    public static void sendReportWithCallback(final long time,
                                              final o pOb,
                                              final String agt,
                                              final String network,
                                              final JSONObject nativeExtJson,
                                              final g clickModel,
                                              final com.bytedance.sdk.openadsdk.report.b.a listener) {
        // A null pOb returns before any ad field is read, so neither the chain nor the listener
        // sees the call.
        if (pOb == null) {
            return;
        }
        new a_2.a(time)
                .f(pOb.ab())
                .h(pOb.bf())
                .e(pOb.af())
                .a(pOb.ac())
                .b(agt)
                .c(network)
                .a(nativeExtJson)
                .a(listener);
    }

    /**
     * Shared sink for most methods. It queues a task that adds af() and J() to the caller's
     * jsonObject in place, then runs the a_2.a chain with refer and eventTag. Because the same
     * JSONObject is changed on the task, callers must not reuse or edit it after this call.
     */
    @JProtect
    private static void postReportInternal(
            final long time,
            final Context cxt,
            final o object,
            final String refer,
            final String eventTag,
            final JSONObject jsonObject) {
        // Checking here means methods that skip their own null check, such as reportIntValue,
        // still drop a null object before anything is queued.
        if (object == null) {
            return;
        }
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.component.f.c.e.e1680001750677dc("")) {
            @Override
            public void run() {
                try {
                    // putOpt writes into the caller's object, so existing keys with the same names
                    // are replaced by af() and J() whenever those are non-null.
                    if (jsonObject != null) {
                        jsonObject.putOpt(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), object.af());
                        jsonObject.putOpt(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), object.J());
                    } else {
                        // A null jsonObject is only logged through l.c, and the chain below still
                        // runs with null as its payload.
                        com.bytedance.sdk.component.utils.l.c(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""),
                                com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""));
                    }
                } catch (JSONException e) {
                }

                // refer goes to .b and eventTag to .c, so a caller that swaps the two label
                // arguments swaps them in the event.
                new a_2.a(time)
                        .b(refer)
                        .c(eventTag)
                        .f(object.ab())
                        .a(object.ac())
                        .a(jsonObject)
                        .h(object.bf())
                        .a((com.bytedance.sdk.openadsdk.report.b.a) null);
            }
        });
    }

    /**
     * Stores value as a number and valueJson as text in a new object. label is passed as refer and
     * label1 as the event tag. Unlike reportWithValueObject, it returns without reporting when
     * context or valueJson is null.
     */
    public static void reportWithValueJson(Context context,
                                           o object,
                                           String label,
                                           String label1,
                                           long value,
                                           JSONObject valueJson) {
        if (object == null) {
            return;
        }
        if (context == null || object == null || valueJson == null) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), value);
            // valueJson is serialized here on the caller's thread, so later changes to it are not
            // reported.
            jsonObject.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), valueJson.toString());
        } catch (Exception e) {
            // After a JSON error, the partly filled object is still passed on below.
            e.printStackTrace();
        }
        postReportInternal(System.currentTimeMillis(), context, object, label, label1, jsonObject);
    }

    /**
     * Accepts a null context and a null valueJson. valueJson is nested as an object under its key
     * rather than as text, and it is skipped when null, so value alone is sent.
     */
    public static void reportWithValueObject(Context context,
                                             o object,
                                             String label,
                                             String label1,
                                             long value,
                                             JSONObject valueJson) {
        if (object == null) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.bytedance.sdk.component.f.c.e.e1680001750677dc(""), value);
            if (valueJson != null) {
                // putOpt stores the valueJson instance itself, not a snapshot of its text.
                jsonObject.putOpt(com.bytedance.sdk.component.f.c.e.e1680001750677dc(""), valueJson);
            }
        } catch (Exception ignored) {
        }
        postReportInternal(System.currentTimeMillis(), context, object, label, label1, jsonObject);
    }

    /**
     * Chooses between two paths. A non-null jsonObject is stored as text under a fixed key and
     * sent through postReportInternal. A null one goes to sendReport, which carries only the ad
     * fields. After either path, one specific eventTag also triggers q.c(object).
     */
    public static void reportJson(Context context, o object, String refer,
                                  final String eventTag,
                                  final JSONObject jsonObject) {
        if (object == null) {
            return;
        }
        if (jsonObject != null) {
            JSONObject wrapper = new JSONObject();
            try {
                // jsonObject is serialized at call time, so only its current contents are sent.
                wrapper.put(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""), jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postReportInternal(System.currentTimeMillis(), context, object, refer, eventTag, wrapper);

        } else {
            // sendReport adds af() and J() in its own extra object, so the event still carries
            // them without a caller payload.
            sendReport(System.currentTimeMillis(), context, object, refer, eventTag);
        }

        // q.c runs on the caller's thread after the report has been handed to postTask. Depending
        // on postTask's branch, it can run before or after the queued work.
        if (com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("").equals(eventTag)) {
            q.c(object);
        }
    }

    /**
     * Sends a single long under a fixed key with a fixed event tag, and uses n.a() as context.
     * Only the label comes from the caller, and it becomes the refer.
     */
    public static void reportLongValue(o object, String label,
                                       long value
    ) {
        if (object == null) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), value);
        } catch (Exception e) {
        }
        postReportInternal(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), object, label,
                com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), jsonObject);
    }

    /**
     * The whole body runs on a task, so even the null check of pOb happens later.
     * postReportInternal then queues a second task. The native ad type from pOb.B() and the value
     * of pOb.k() are nested together as text.
     */
    public static void reportNativeType(final Context cxt, final o pOb, final String agt) {
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("")) {
            @Override
            public void run() {
                if (pOb == null) {
                    return;
                }
                final JSONObject extJson = new JSONObject();
                final JSONObject nativeExtJson = new JSONObject();
                try {
                    // A null pOb.B() throws here and is logged by l.d. The event is still sent
                    // with whatever nativeExtJson holds, which may be an empty object.
                    extJson.put(u.u1680001750683dc(""), pOb.B().getNativeAdType());
                    extJson.put(u.u1680001750683dc(""), pOb.k());
                    nativeExtJson.put(u.u1680001750683dc(""), extJson.toString());
                } catch (Throwable t) {
                    com.bytedance.sdk.component.utils.l.d(t.toString());
                }

                postReportInternal(System.currentTimeMillis(), cxt, pOb, agt,
                        u.u1680001750683dc(""), nativeExtJson);
            }
        });
    }

    /**
     * agt1 becomes the refer, and the event tag is fixed. network is nested one level down as a
     * JSONObject, not as text.
     */
    public static void reportNamed(o object, final String agt1, final String network) {
        if (object == null) {
            return;
        }
        final JSONObject nativeExtJson = new JSONObject();
        final JSONObject obj = new JSONObject();
        try {
            // putOpt skips a null network, so the inner object stays empty but is still added
            // below.
            obj.putOpt(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), network);
            nativeExtJson.putOpt(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), obj);
        } catch (JSONException ignored) {
        }
        postReportInternal(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), object, agt1,
                com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), nativeExtJson);
    }

    /**
     * Copies map into an object and stores that object's text under one key in jsonValue. A null
     * map gives the text of an empty object.
     */
    public static void reportMapWithDefaults(final Context context,
                                             final o object,
                                             final String referer,
                                             final String type,
                                             final Map<String, Object> map) {
        if (object == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        final JSONObject jsonValue = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // An entry whose value is null leaves its key out, because JSONObject.put with
                    // a null value removes the key.
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            jsonValue.put(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), json.toString());
        } catch (Throwable t) {
            // After a failure, jsonValue may lack its key entirely, and it is still reported
            // below.
            com.bytedance.sdk.component.utils.l.d(t.toString());
        }
        postReportInternal(System.currentTimeMillis(), context,
                object, referer, type, jsonValue);
    }

    /**
     * Same shape as reportMapWithDefaults, except the variable roles are swapped and only
     * JSONException is caught. Other runtime exceptions from reading the map therefore propagate
     * to the caller.
     */
    public static void reportMapWithStatus(final Context context,
                                           final o object,
                                           final String referer,
                                           final String type,
                                           final Map<String, Object> map) {
        if (object == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        final JSONObject jsonValue = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jsonValue.put(entry.getKey(), entry.getValue());
                }
            }
            // The map copy travels as text under a single fixed key.
            json.put(com.bytedance.sdk.component.b.a.f.f1680001750703dc(""), jsonValue.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postReportInternal(System.currentTimeMillis(), context,
                object, referer, type, json);
    }

    /**
     * A null jsonObject still sends an event, with an empty object as the payload. Otherwise the
     * JSON's text goes under one key.
     */
    public static void reportJsonWithDefaultsOnly(final Context context,
                                                  final o object,
                                                  final String referer,
                                                  final String type,
                                                  final JSONObject jsonObject) {
        if (object == null) {
            return;
        }
        final JSONObject jsonValue = new JSONObject();
        // jsonObject is serialized here, so edits to it after the call do not show up.
        if (jsonObject != null) {
            try {
                jsonValue.put(com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""),
                        jsonObject.toString());
            } catch (Exception e) {
            }
        }

        postReportInternal(System.currentTimeMillis(), context,
                object, referer, type, jsonValue);
    }

    /**
     * Requires a non-null context and jsonObject, and returns silently otherwise. It stores the
     * JSON text and the duration side by side, with label as refer and tag as the event tag.
     */
    public static void reportJsonWithDuration(final Context context,
                                              final o object,
                                              final String label,
                                              final String tag,
                                              final JSONObject jsonObject,
                                              final long duration) {
        if (object == null) {
            return;
        }
        if (context == null || object == null || jsonObject == null) {
            return;
        }
        final JSONObject jsonValue = new JSONObject();
        try {
            // Text first and duration second. If the first put fails, the catch skips the duration
            // as well.
            jsonValue.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), jsonObject.toString());
            jsonValue.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), duration);
        } catch (Throwable ignored) {
        }

        postReportInternal(System.currentTimeMillis(), context, object, label, tag, jsonValue);
    }

    /**
     * Builds an outer object holding time and activityCount as numbers, plus the map's entries as
     * text. For two specific event tags and a non-null rec, it also lets rec.a work on the copied
     * entries before they are serialized.
     */
    public static void reportWithMap(final Context context,
                                     final o object,
                                     final String refer,
                                     final String eventTag,
                                     final long time,
                                     final int activityCount,
                                     final Map<String, Object> map,
                                     final g rec) {
        if (object == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        final JSONObject jsonValue = new JSONObject();
        try {
            // This time is the caller's value. It is separate from the current time that
            // postReportInternal receives.
            json.put(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), time);
            json.put(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), activityCount);
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jsonValue.put(entry.getKey(), entry.getValue());
                }
            }
            // Calling equals on the fixed strings keeps a null eventTag from throwing. A null rec
            // skips the call even when a tag matches.
            if ((com.bytedance.sdk.component.d.c.a_2.a1680001750734dc("").equals(eventTag)
                    || com.bytedance.sdk.component.d.c.a_2.a1680001750734dc("").equals(eventTag)) && rec != null) {
                // rec.a runs after the map copy and before the toString below, so any change it
                // makes to jsonValue is part of the sent text.
                rec.a(jsonValue);
            }
            // Serialized last so that both the map entries and rec.a's work are included.
            json.put(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), jsonValue.toString());
        } catch (Throwable t) {
        }
        // Any failure earlier, including one in rec.a, has been swallowed, and the partly built
        // json is still reported.
        postReportInternal(System.currentTimeMillis(), context, object, refer, eventTag, json);
    }

    /**
     * Identical in shape to reportMapWithStatus. The map entries go as text under one key, only
     * JSONException is caught, and tag and tag1 become refer and event tag.
     */
    public static void reportMapWithVideo(final Context context,
                                          final o object,
                                          final String tag,
                                          final String tag1,
                                          final Map<String, Object> map) {
        if (object == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        final JSONObject jsonValue = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jsonValue.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(com.bytedance.sdk.component.f.c.e.e1680001750677dc(""), jsonValue.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postReportInternal(System.currentTimeMillis(), context, object, tag, tag1, json);
    }

    /**
     * Copies the map and then adds object.bh() under a fixed key, so a map entry with that key is
     * replaced by bh(). The result goes as text under another key. network is passed as refer and
     * cacheRate as the event tag.
     */
    public static void reportMapWithBid(final Context context,
                                        final o object,
                                        final String network,
                                        final String cacheRate,
                                        final Map<String, Object> map) {
        if (object == null) {
            return;
        }
        final JSONObject jsonValue = new JSONObject();
        try {
            final JSONObject json = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            // Written after the loop on purpose, so bh() always wins over a map entry with the
            // same key.
            json.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), object.bh());
            jsonValue.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), json.toString());
        } catch (Exception ignored) {
        }
        postReportInternal(System.currentTimeMillis(), context, object, network, cacheRate, jsonValue);
    }

    /**
     * Same shape as reportMapWithVideo, except for where the outer key comes from.
     */
    public static void reportMapWithType(final Context context,
                                         final o object,
                                         final String tag,
                                         final String tag1,
                                         final Map<String, Object> map) {
        if (object == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            final JSONObject jsonValue = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jsonValue.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(u.u1680001750683dc(""), jsonValue.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postReportInternal(System.currentTimeMillis(), context, object, tag, tag1, json);
    }

    /**
     * Sends no payload, only the ad fields that sendReport adds. It behaves the same as
     * reportWithoutExtras.
     */
    public static void reportSimple(Context context, o object, String refer, final String eventTag) {
        if (object == null) {
            return;
        }
        sendReport(System.currentTimeMillis(), context, object, refer, eventTag);
    }

    /**
     * Delegates to reportWithType with a fixed type, which becomes the refer.
     */
    public static void reportDefault(Context context, o object) {
        if (object == null) {
            return;
        }
        reportWithType(context, object, u.u1680001750683dc(""));
    }

    /**
     * Builds a fixed inner object with one constant string and a 0, nested as an object rather
     * than as text. It passes type as refer to reportSimpleWithNative with a fixed event tag.
     */
    public static void reportWithType(Context context, o object, String type) {
        if (object == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            final JSONObject jsonValue = new JSONObject();
            // putOpt leaves the key out if the fixed value is null. The 0 below is always written.
            jsonValue.putOpt(com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""),
                    com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""));
            jsonValue.putOpt(com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""), 0);
            json.putOpt(com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""), jsonValue);
        } catch (Exception ignored) {
        }

        reportSimpleWithNative(context, object, type,
                com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""), json);
    }

    /**
     * Nests state and time as a JSONObject under one key, with a fixed event tag. There is no null
     * check here, so postReportInternal is what drops a null pOb.
     */
    public static void reportIntValue(final Context cxt, final o pOb, final String refer,
                                      int state, long time) {
        final JSONObject showExtra = new JSONObject();
        try {
            JSONObject jsonStatus = new JSONObject();
            jsonStatus.put(u.u1680001750683dc(""), state);
            jsonStatus.put(u.u1680001750683dc(""), time);
            showExtra.put(u.u1680001750683dc(""), jsonStatus);
        } catch (Throwable t) {
            com.bytedance.sdk.component.utils.l.d(t.toString());
        }
        // The JSON is built on the caller's thread before being handed off, so state and time are
        // captured at call time.
        postReportInternal(System.currentTimeMillis(), cxt, pOb, refer, u.u1680001750683dc(""), showExtra);
    }

    /**
     * Runs everything on a task, then postReportInternal queues a second one. success maps to 1
     * and failure to 2, never 0. The status object is sent as text beside the raw time.
     */
    public static void reportStatus(final Context cxt, final o object, String str, final long time,
                                    final boolean success) {
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("")) {
            @Override
            public void run() {
                if (object == null) {
                    return;
                }
                JSONObject status = new JSONObject();
                final JSONObject showExtra = new JSONObject();
                try {
                    // For example, success = false writes 2, so a 0 in this field never comes from
                    // here.
                    status.put(u.u1680001750683dc(""), success ? 1 : 2);
                    showExtra.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), status.toString());
                    showExtra.put(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), time);
                } catch (Throwable t) {
                    com.bytedance.sdk.component.utils.l.d(t.toString());
                }
                postReportInternal(System.currentTimeMillis(), cxt, object, str,
                        com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc(""), showExtra);
            }
        });
    }

    /**
     * Captures the time before queueing, so the event keeps the call time even when the task is
     * delayed. On the task, it returns for a null context or when n.d().S() is false. Otherwise it
     * puts source.c() under one key and maps tag to an event name through a two-step switch.
     */
    @JProtect
    public static void reportWithSource(final Context context, final o object, final String tag,
                                        final z source) {
        if (object == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.openadsdk.core.model.a.a1680001750692dc("")) {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                // Read when the task runs, so the value of S() at run time, not at call time,
                // decides whether anything is sent.
                if (!com.bytedance.sdk.openadsdk.core.n.d().S()) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    // A null source throws here and is printed, and the event still goes out with
                    // an empty json.
                    json.put(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""), source.c());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // picks the event name that belongs to the given tag
                int index = -1;
                // The string switch works in two stages: hashCode picks a case and equals confirms
                // it. A different tag that shares a hash therefore leaves index at -1.
                switch (tag.hashCode()) {
                    case -1695837674:
                        if (tag.equals(u.u1680001750683dc(""))) {
                            index = 0;
                        }
                        break;
                    case -1364000502:
                        if (tag.equals(u.u1680001750683dc(""))) {
                            index = 3;
                        }
                        break;
                    case -764631662:
                        if (tag.equals(u.u1680001750683dc(""))) {
                            index = 4;
                        }
                        break;
                    case -712491894:
                        if (tag.equals(u.u1680001750683dc(""))) {
                            index = 2;
                        }
                        break;
                    case 1844104722:
                        if (tag.equals(u.u1680001750683dc(""))) {
                            index = 1;
                        }
                        break;
                    default:
                        break;
                }
                String eventTag;
                // Indexes 0 to 4 each pick one fixed event name. An unmatched tag keeps index -1
                // and is still sent, with an empty event name.
                switch (index) {
                    case 0:
                        eventTag = u.u1680001750683dc("");
                        break;
                    case 1:
                        eventTag = u.u1680001750683dc("");
                        break;
                    case 2:
                        eventTag = u.u1680001750683dc("");
                        break;
                    case 3:
                        eventTag = u.u1680001750683dc("");
                        break;
                    case 4:
                        eventTag = u.u1680001750683dc("");
                        break;
                    default:
                        eventTag = "";
                        break;
                }
                // Uses the time captured at call, not the task's run time.
                postReportInternal(time, context, object, tag, eventTag, json);
            }
        });
    }

    /**
     * Central dispatcher, and a null task is ignored. When y.e() is true, the task is posted
     * through h.a() and handed to y.b(task, 10) from there. Otherwise, if y.f() is true, the task
     * runs at once on the current thread; if neither holds, it goes straight to y.b(task, 10).
     * Because of the inline branch, callers cannot assume the task runs after postTask returns.
     */
    public static void postTask(final com.bytedance.sdk.component.g.g task) {
        if (task == null) {
            return;
        }
        if (y.e()) {
            // With this branch there are two hops: the Runnable posted here only hands the task on
            // to y.b when it runs.
            com.bytedance.sdk.component.utils.h.a().post(new Runnable() {
                @Override
                public void run() {
                    y.b(task, 10);
                }
            });

        } else if (y.f()) {
            // The task runs synchronously, so any exception it does not catch reaches the caller
            // of postTask.
            task.run();
        } else {
            y.b(task, 10);
        }
    }

    /**
     * Sends a fixed inner object carrying pOb.k(), plus the duration capped at 600000. For
     * example, 750000 becomes 600000 and 1200 stays 1200. Negative values pass through unchanged,
     * since only an upper bound is applied.
     */
    public static void reportDuration(final Context cxt, final o pOb, final String agt,
                                      final long duration) {
        if (pOb == null) {
            return;
        }

        final JSONObject showExtra = new JSONObject();
        try {
            JSONObject jsonStatus = new JSONObject();
            jsonStatus.putOpt(u.u1680001750683dc(""), u.u1680001750683dc(""));
            jsonStatus.putOpt(u.u1680001750683dc(""), 0);
            jsonStatus.putOpt(u.u1680001750683dc(""), pOb.k());
            showExtra.putOpt(u.u1680001750683dc(""), jsonStatus);
            // 6 * 100000L is 600000. Math.min keeps the smaller of that and duration.
            showExtra.put(u.u1680001750683dc(""), Math.min(duration, 6 * 100000L));
        } catch (Exception e) {
        }
        // reportSimpleWithNative puts the current time on the event, not the duration.
        reportSimpleWithNative(cxt, pOb, agt, u.u1680001750683dc(""), showExtra);
    }

    public static void reportWithoutExtras(Context context, o object, String refer,
                                           final String eventTag) {
        if (object == null) {
            return;
        }
        sendReport(System.currentTimeMillis(), context, object, refer, eventTag);
    }

    /**
     * Returns early for a slot with a non-empty bid adm, so only slots without one are reported. A
     * null slot is still reported, with an empty code id.
     */
    public static void reportSlot(final AdSlot adSlot) {
        String codeId = "";
        if (adSlot == null) {
            codeId = "";
        } else {
            final String bidAdm = adSlot.getBidAdm();
            if (!TextUtils.isEmpty(bidAdm)) {
                return;
            }
            codeId = adSlot.getCodeId();
        }
        // reportLocal does its work on a task, so this returns immediately.
        reportLocal(codeId);
    }

    /**
     * On a task, builds json with codeId as text. If the time since l.c() is between 0 and 600000
     * inclusive, it adds that elapsed value, rebuilds an ad object from l.a() through b_2.a, and
     * sends through sendReportWithCallback with l.b() as refer. Outside that window it calls l.d()
     * and sends nothing.
     */
    public static void reportLocal(final String codeId) {
        final long time = System.currentTimeMillis();
        postTask(new com.bytedance.sdk.component.g.g(c.a.c$a1680001750651dc("")) {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject();
                    final JSONObject jsonValue = new JSONObject();
                    jsonValue.put(com.bytedance.sdk.component.b.a.f.f1680001750703dc(""), codeId);

                    json.put(com.bytedance.sdk.component.b.a.f.f1680001750703dc(""), jsonValue.toString());

                    // For example, now = 1000500000 and l.c() = 1000000000 gives 500000, which is
                    // inside the window. An l.c() later than now gives a negative value, which
                    // goes to l.d().
                    long sharedPrefValue = System.currentTimeMillis() - com.bytedance.sdk.openadsdk.o.l.c();
                    if (sharedPrefValue >= 0 && sharedPrefValue <= 6 * 100000L) {
                        json.put(com.bytedance.sdk.component.b.a.f.f1680001750703dc(""), sharedPrefValue);
                        final o pob = com.bytedance.sdk.openadsdk.core.b_2.a(
                                PangleVideoBridge.jsonObjectInit(com.bytedance.sdk.openadsdk.o.l.a()));
                        // A null rebuilt object ends the task with no report and no l.d() call.
                        if (pob == null) {
                            return;
                        }
                        sendReportWithCallback(time, pob, com.bytedance.sdk.openadsdk.o.l.b(),
                                com.bytedance.sdk.component.b.a.f.f1680001750703dc(""), json, null, null);
                    } else {
                        // Only the out-of-window case reaches here. A failure in the rebuild path
                        // is swallowed without calling it.
                        com.bytedance.sdk.openadsdk.o.l.d();
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Substitutes an empty object for a null nativeExtJson. postReportInternal then always gets a
     * non-null object from here, so it takes its putOpt path rather than the logging branch.
     */
    @JProtect
    public static void reportSimpleWithNative(Context context, o object, String refer, final String eventTag,
                                              JSONObject nativeExtJson) {
        if (object == null) {
            return;
        }
        if (nativeExtJson == null) {
            nativeExtJson = new JSONObject();
        }
        postReportInternal(System.currentTimeMillis(), context, object, refer, eventTag, nativeExtJson);
    }

    /**
     * Checks before queueing: a null pOb, a null clickModel or one whose a() is false drops the
     * click. The time is captured at call. behaviour is always written, and clickModel.b() is
     * added as text only when it is non-null.
     */
    @JProtect
    public static void reportClick(final String behaviour, final o pOb, final String refer,
                                   final g clickModel) {
        if (pOb == null) {
            return;
        }
        if (clickModel == null || !clickModel.a()) {
            return;
        }

        final long time = System.currentTimeMillis();
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc("")) {
            @Override
            public void run() {
                final JSONObject nativeExtJson = new JSONObject();
                try {
                    nativeExtJson.put(com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""), behaviour);
                    // clickModel is known to be non-null at this point, so only b() decides. It is
                    // read twice, once for the test and once for the stored text.
                    if (clickModel != null && clickModel.b() != null) {
                        nativeExtJson.put(com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""),
                                clickModel.b().toString());
                    }
                } catch (Throwable th) {
                }

                // Uses the time captured at call and n.a() as context.
                postReportInternal(time, com.bytedance.sdk.openadsdk.core.n.a(), pOb, refer,
                        com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""), nativeExtJson);
            }
        });
    }

    /**
     * Passes -1L so that reportRange leaves out the download status key and sends only the map.
     */
    public static void reportWithoutExtrasMap(final o pOb, final String agt1,
                                              final Map<String, Object> map) {
        if (pOb == null) {
            return;
        }
        reportRange(pOb, agt1, -1L, map);
    }

    /**
     * Copies the map into an object, stores its text under one fixed key, and reports it with the
     * caller's refer and eventTag. A null map sends an empty object's text.
     */
    public static void reportMap(final Context context,
                                 final o object,
                                 final String refer,
                                 final String eventTag,
                                 final Map<String, Object> map) {
        if (object == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        final JSONObject jsonValue = new JSONObject();
        try {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            jsonValue.put(com.bytedance.sdk.component.b.a.f.f1680001750703dc(""), json.toString());
        } catch (Throwable t) {
            com.bytedance.sdk.component.utils.l.d(t.toString());
        }
        postReportInternal(System.currentTimeMillis(), context, object, refer, eventTag, jsonValue);
    }

    /**
     * Unlike the pageStatus overload, this one calls sendReportWithCallback with a fixed refer and
     * agt as the event tag. It never goes through postReportInternal, so J() is not added, while
     * af() arrives through .e(). The time is captured at call.
     */
    public static void reportRange(final o pOb, final String agt,
                                   final long downloadStatus, final Map<String, Object> map) {
        if (pOb == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        postTask(new com.bytedance.sdk.component.g.g(u.u1680001750683dc("")) {
            @Override
            public void run() {
                final JSONObject json = new JSONObject();
                try {
                    // -1 means absent. Any other value, including 0 or other negatives, is
                    // written.
                    if (downloadStatus != -1L) {
                        json.put(com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""), downloadStatus);
                    }
                    final JSONObject jsonValue = new JSONObject();
                    if (map != null) {
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            jsonValue.put(entry.getKey(), entry.getValue());
                        }
                    }
                    json.put(com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""), jsonValue.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both the listener and clickModel arguments are null, so the chain in
                // sendReportWithCallback gets no listener.
                sendReportWithCallback(time, pOb,
                        com.bytedance.sdk.openadsdk.component.reward.b_2.b1680001750694dc(""), agt,
                        json, null, null);
            }
        });
    }

    /**
     * Writes both statuses every time, even -1, puts the pair as text under one key, and goes
     * through postReportInternal with a fixed event tag.
     */
    public static void reportRange(final o pOb, final String agt,
                                   final long downloadStatus, final long pageStatus) {
        if (pOb == null) {
            return;
        }
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.component.b.a.f.f1680001750703dc("")) {
            @Override
            public void run() {
                final JSONObject json = new JSONObject();
                final JSONObject jsonValue = new JSONObject();
                try {
                    // Unlike the map overload, -1 gets no special treatment here.
                    json.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), downloadStatus);
                    json.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), pageStatus);
                    jsonValue.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), json.toString());
                } catch (Throwable t) {
                }
                postReportInternal(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), pOb,
                        agt, com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), jsonValue);
            }
        });
    }

    /**
     * Sends only when 0 < timeSpent < 200000. For example, 150000 is sent, while 200000 and 0 are
     * dropped. The range check comes after the JSON is built but before anything is reported.
     */
    public static void reportTimeSpent(final o pOb, final String agt,
                                       final long timeSpent) {
        if (pOb == null) {
            return;
        }
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.component.b.a.f.f1680001750703dc("")) {
            @Override
            public void run() {
                final JSONObject json = new JSONObject();
                final JSONObject jsonValue = new JSONObject();
                try {
                    json.put(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), timeSpent);
                    jsonValue.put(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), json.toString());
                } catch (Throwable t) {
                }
                // 2 * 100000L is 200000, an exclusive upper bound.
                if (timeSpent <= 0 || timeSpent >= 2 * 100000L) {
                    return;
                }
                postReportInternal(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), pOb,
                        agt, com.bytedance.sdk.component.d.c.a_2.a1680001750734dc(""), jsonValue);
            }
        });
    }

    /**
     * Passes all three arguments straight to d.c.a with no checks of its own.
     */
    public static void cacheReport(final Context context, final String url, final long time) {
        com.bytedance.sdk.openadsdk.core.d.c.a(context, url, time);
    }

    /**
     * Captures the time at call. When videoJson is non-null, the task rewrites an embedded string
     * in it, sets tag1 under another key, and for one specific tag2 also calls q.c, writes elapsed
     * seconds and may call a.c.a. It then runs the a_2.a chain with label, tag1, tag2, and
     * duration and percent as strings. videoJson is changed in place.
     */
    @JProtect
    public static void reportPlayEnd(final o object, final String label, final String tag1,
                                     final String tag2, final long duration,
                                     final long percent, final JSONObject videoJson) {
        if (object == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.component.f.c.e.e1680001750677dc("")) {
            @Override
            public void run() {
                if (videoJson != null) {
                    JSONObject extra = new JSONObject();
                    try {
                        // optString with a null fallback returns null when the key is missing,
                        // which leaves extra as a new empty object.
                        String extraString = videoJson.optString(
                                com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""), null);
                        if (extraString != null) {
                            extra = PangleVideoBridge.jsonObjectInit(extraString);
                        }

                        // Only when tag2 differs from this fixed string does extra gain the text
                        // of f.d(n.a()).
                        if (!com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("").equals(tag2)) {
                            extra.put(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""),
                                    com.bytedance.sdk.openadsdk.o.f.d(com.bytedance.sdk.openadsdk.core.n.a()).toString());
                        }
                        // The embedded string is replaced with extra's new text, so whatever it
                        // held before is rewritten.
                        videoJson.put(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""), extra.toString());
                        videoJson.put(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""), tag1);

                        // For the matching tag2, q.c runs before the elapsed time is computed and
                        // written.
                        if (com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("").equals(tag2)) {
                            q.c(object);
                            String timeString = videoJson.optString(
                                    com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""));
                            // Elapsed seconds are the current time in whole seconds minus
                            // o.t(timeString), clamped at 0. For example, now 5000 and o.t 4940
                            // gives 60.0, and an o.t later than now gives 0.
                            Float elapsed = Double.valueOf(System.currentTimeMillis() / 1000L - o.t(timeString)).floatValue();
                            elapsed = elapsed > 0 ? elapsed : 0;
                            videoJson.putOpt(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""), elapsed);
                            // Runs only when i.a(n.a()) is non-empty. The object != null part
                            // always holds, because of the method's early return.
                            if (!TextUtils.isEmpty(com.bytedance.sdk.openadsdk.core.i.a(com.bytedance.sdk.openadsdk.core.n.a()))
                                    && object != null) {
                                com.bytedance.sdk.openadsdk.report.a.c.a(
                                        com.bytedance.sdk.openadsdk.n.a_2.a(object.W(), true));
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                // Runs even when videoJson is null or the block above failed. duration and percent
                // are passed as decimal strings, so 1500 becomes "1500". af() and J() are not
                // added on this path.
                new a_2.a(time)
                        .d(label)
                        .b(tag1)
                        .c(tag2)
                        .f(String.valueOf(duration))
                        .g(String.valueOf(percent))
                        .a(object.ac())
                        .a(videoJson)
                        .h(object.bf())
                        .a((com.bytedance.sdk.openadsdk.report.b.a) null);
                // Logging only. It happens after the chain and does not change the event.
                if (com.bytedance.sdk.component.utils.l.d()) {
                    com.bytedance.sdk.component.utils.l.c(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""),
                            com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc(""));
                }
            }
        });
    }

    /**
     * Puts the current time into a nested object sent as text under one key, with a fixed event
     * tag. postReportInternal gets its own separate time, so the two can differ slightly.
     */
    public static void reportAdStatus(final o pOb, final String agt) {
        if (pOb == null) {
            return;
        }
        final JSONObject nativeExtJson = new JSONObject();
        final JSONObject jsonStatus = new JSONObject();
        try {
            // This timestamp is taken on the caller's thread, before the hand-off.
            jsonStatus.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), System.currentTimeMillis());
            nativeExtJson.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), jsonStatus.toString());
        } catch (Exception ignored) {
        }

        postReportInternal(System.currentTimeMillis(), com.bytedance.sdk.openadsdk.core.n.a(), pOb,
                agt, com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), nativeExtJson);
    }

    /**
     * Captures the time at call and, on the task, returns for a null object. It builds an inner
     * object from adExtraSetting.a() plus isView, an optional errorCode, the map entries and k(),
     * stored as text. It adds af(), elapsed seconds and J() directly. After the chain, one event
     * tag triggers a.c.a when i.a is non-empty, and another triggers q.c.
     */
    @JProtect
    public static void reportAdEvent(final Context context, final String eventTag,
                                     final o object, final com.bytedance.sdk.openadsdk.core.model.h adExtraSetting,
                                     final String agt, final boolean isView, final Map<String, Object> map,
                                     final int errorCode) {
        final long time = System.currentTimeMillis();
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.openadsdk.core.settings.n.n1680001750674dc("")) {
            @Override
            public void run() {
                if (object == null) {
                    return;
                }
                if (context == null) {
                    com.bytedance.sdk.openadsdk.core.n.a();
                }
                JSONObject extraJson = new JSONObject();
                try {
                    if (adExtraSetting != null) {
                        // Keys are written into the object returned by adExtraSetting.a(). isView
                        // and errorCode go in before the map, so map entries with the same keys
                        // replace them. k() is written last and replaces any map entry with its
                        // key.
                        final JSONObject json = adExtraSetting.a();
                        json.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), isView);
                        // errorCode is written only for 1 or 2. Values such as 0, 3 or negatives
                        // leave the key out.
                        if (errorCode >= 1 && errorCode <= 2) {
                            json.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), errorCode);
                        }
                        if (map != null) {
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                json.put(entry.getKey(), entry.getValue());
                            }
                        }
                        json.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), object.k());
                        extraJson.put(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), json.toString());
                    }
                    extraJson.putOpt(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), object.af());
                    // Elapsed seconds since object.bd(), clamped at 0. For example, now 5000 and
                    // bd() 4990 gives 10.0, and a bd() later than now gives 0.
                    Float elapsed = Double.valueOf(System.currentTimeMillis() / 1000L - object.bd()).floatValue();
                    elapsed = elapsed > 0 ? elapsed : 0;
                    extraJson.putOpt(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), elapsed);
                    extraJson.putOpt(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), object.J());
                } catch (JSONException e) {
                }

                // Runs even if the JSON block failed partway, in which case extraJson holds only
                // what was added before the error.
                new a_2.a(time)
                        .b(agt)
                        .c(eventTag)
                        .f(object.ab())
                        .a(object.ac())
                        .a(extraJson)
                        .h(object.bf())
                        .a((com.bytedance.sdk.openadsdk.report.b.a) null);
                // Calling equals on the fixed strings keeps a null eventTag from throwing. Both
                // checks run after the chain within the same task.
                if (!TextUtils.isEmpty(com.bytedance.sdk.openadsdk.core.i.a(com.bytedance.sdk.openadsdk.core.n.a()))
                        && com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc("").equals(eventTag)) {
                    com.bytedance.sdk.openadsdk.report.a.c.a(com.bytedance.sdk.openadsdk.n.a_2.a(object.W(), true));
                }
                if (com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc("").equals(eventTag)) {
                    q.c(object);
                }
            }
        });
    }

    /**
     * On the task, calls q.b(object) first, then builds the extra text from the map plus k() and
     * j(). It adds af(), elapsed seconds, J(), a scaled ecpm from w() and, for settlement type 2,
     * a scaled cpm. It then calls k.a(object, network) and runs the chain with network as refer
     * and a fixed event tag. For objects where aF() is false, it calls either g.b.c.a or
     * reportCache, and e.c.c() comes at the end.
     */
    @JProtect
    public static void reportWithPrice(final Context context, final o object, final String network,
                                       final Map<String, Object> map, final Double cpmDouble) {
        if (object == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        postTask(new com.bytedance.sdk.component.g.g(com.bytedance.sdk.component.d.c.a_2.a1680001750734dc("")) {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    // Called before json is created, so a JSONException from q.b leaves json null
                    // for the chain below.
                    q.b(object);
                    json = new JSONObject();
                    JSONObject extraJson = new JSONObject();
                    if (map != null) {
                        for (final Map.Entry<String, Object> entry : map.entrySet()) {
                            extraJson.put(entry.getKey(), entry.getValue());
                        }
                    }
                    extraJson.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), object.k());
                    extraJson.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), object.j());

                    json.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), extraJson.toString());
                    json.putOpt(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), object.af());
                    Float elapsed = Double.valueOf(System.currentTimeMillis() / 1000L - object.bd()).floatValue();
                    elapsed = elapsed > 0 ? elapsed : 0;
                    json.putOpt(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), elapsed);
                    json.putOpt(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), object.J());
                    String ecpmStr = object.w();
                    if (!TextUtils.isEmpty(ecpmStr)) {
                        try {
                            // w() is parsed as a float, scaled by 100000 and rounded, so "0.5"
                            // gives 50000. An unparsable string writes 0 instead.
                            int ecpm2 = Math.round(Float.parseFloat(ecpmStr) * 100000);
                            json.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), ecpm2);
                        } catch (Throwable t) {
                            json.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), 0);
                            t.printStackTrace();
                        }
                    }
                    if (object.am() != null) {
                        try {
                            Object settlementType = object.am().get(com.bytedance.sdk.component.utils.h.h1680001750694dc(""));
                            // The settlement value must parse as the integer 2. cpmDouble wins
                            // when given; otherwise the cpm from am() is parsed and scaled the
                            // same way, so 1.25 gives 125000. Any parse failure skips this block
                            // without affecting the rest.
                            if (settlementType != null && Integer.parseInt(settlementType.toString()) == 2) {
                                if (cpmDouble != null) {
                                    json.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""),
                                            Math.round(cpmDouble * 100000));
                                } else {
                                    Object cpmObject = object.am().get(com.bytedance.sdk.component.utils.h.h1680001750694dc(""));
                                    if (cpmObject != null) {
                                        json.put(com.bytedance.sdk.component.utils.h.h1680001750694dc(""),
                                                Math.round(Double.parseDouble(cpmObject.toString()) * 100000));
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                    // Called inside the try, so a JSONException from k.a is swallowed and the
                    // chain below still runs.
                    k.a(object, network);

                } catch (JSONException e) {
                }

                // This chain always uses the same fixed event tag, so network is the only label
                // that changes between calls.
                new a_2.a(time)
                        .b(network)
                        .c(com.bytedance.sdk.component.utils.h.h1680001750694dc(""))
                        .f(object.ab())
                        .a(object.ac())
                        .a(json)
                        .h(object.bf())
                        .a((com.bytedance.sdk.openadsdk.report.b.a) null);
                // Only when aF() is false. Then bg() picks between g.b.c.a with V() and
                // reportCache, which also reads V().
                if (!object.aF()) {
                    if (object.bg()) {
                        com.bytedance.sdk.openadsdk.core.g.b.c.a(object.V(),
                                new c.b(com.bytedance.sdk.component.utils.h.h1680001750694dc(""), object));
                    } else {
                        reportCache(object);
                    }
                }
                // Runs after the chain and the cache branch, whichever of them was taken.
                com.bytedance.sdk.openadsdk.core.e.c.c();
            }
        });
    }

    /**
     * Unlike the other methods, this one submits through e.b directly instead of postTask. The
     * task passes a new, empty JSONObject with a fixed key to j.b_2.a().a.
     */
    public static void reportEmptyEvent() {
        com.bytedance.sdk.component.g.e.b(new com.bytedance.sdk.component.g.g(c.a.c$a1680001750651dc("")) {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    com.bytedance.sdk.openadsdk.j.b_2.a()
                            .a(com.bytedance.sdk.component.b.a.a.a.g.g1680001750739dc(""), json);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls a.c.a with n.a_2.a(pOb.V(), true) only when i.a(n.a()) is non-empty. pOb is not
     * checked for null, so callers must pass a non-null object whenever that string can be
     * non-empty.
     */
    public static void reportCache(final o pOb) {
        if (!TextUtils.isEmpty(com.bytedance.sdk.openadsdk.core.i.a(com.bytedance.sdk.openadsdk.core.n.a()))) {
            com.bytedance.sdk.openadsdk.report.a.c.a(com.bytedance.sdk.openadsdk.n.a_2.a(pOb.V(), true));
        }
    }
}
