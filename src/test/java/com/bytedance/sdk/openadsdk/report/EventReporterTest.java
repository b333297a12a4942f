/*
 * Robolectric tests of EventReporter's public report methods. Each test checks which events appear
 * as JSON messages under the log tag "AdEvent", and with which fields and payload. Reports go
 * through EventReporter's task queue, so a test makes its calls and then uses sent() to drain the
 * queue and read the log. The log accumulates within a test, so later sent() calls return the
 * earlier events too, and indexes such as 2 count them. Tests write keys into the
 * SharedPreferences file that EventReporter reads, to switch report paths on or off.
 */
package com.bytedance.sdk.openadsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.o;
import com.bytedance.sdk.openadsdk.core.settings.n;
import com.priterex.screenrecorderkit.videorecorder.AndroidHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The ad SDK's keys come from its hidden strings, which the stand-ins leave empty: every value of
 * a payload goes under the key "", and the last one put stays.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private Context context;
    private SharedPreferences settings;
    /**
     * Built from four keys; the first test shows the values of "ab", "ac" and "bf" coming back as
     * the event fields f, a and h.
     */
    private o ad;

    @Before
    public void setUp() throws Exception {
        // A fresh Robolectric application for each test.
        context = RuntimeEnvironment.getApplication();
        // The preferences file named by n.PREFERENCES, which the tests write before a report to
        // change its outcome.
        settings = context.getSharedPreferences(n.PREFERENCES, Context.MODE_PRIVATE);
        ad = new o(new JSONObject().put("ab", "ad-tag").put("ac", "ad-log").put("bf", "ad-extra").put("V", "video-url"));
    }

    /** Lets every posted task run, then gives the events that the event builder sent. */
    private static List<JSONObject> sent() throws Exception {
        // The marker task is posted after all the reports' tasks. Waiting for it to run assumes
        // the queue runs tasks in the order they were posted.
        CountDownLatch done = new CountDownLatch(1);
        EventReporter.postTask(task(done::countDown));
        // Runs main-looper work that the queued tasks may post there.
        AndroidHost.idle();
        // Fails the test if the marker has not run within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        List<JSONObject> events = new ArrayList<>();
        // Each message under AdEvent is one event's JSON, read here in logged order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEvent")) {
            events.add(new JSONObject(item.msg));
        }
        return events;
    }

    private static com.bytedance.sdk.component.g.g task(Runnable job) {
        // An anonymous subclass whose run() calls the given Runnable.
        return new com.bytedance.sdk.component.g.g("test") {
            @Override
            public void run() {
                job.run();
            }
        };
    }

    /**
     * Joins every message under the tag, each followed by a newline. The result is "" when nothing
     * was logged, which one test compares against directly.
     */
    private static String sentLog(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    private static String payload(JSONObject event) {
        // optJSONObject returns null when there is no "extra" object, and opt returns null for a
        // missing entry. Either way toString throws and the test fails.
        return event.optJSONObject("extra").opt("").toString();
    }

    @Test
    public void reportsAnEventWithThePayloadOfItsArguments() throws Exception {
        // Three overloads taking a Map, a long and a JSONObject. Their events appear in call
        // order, which the indexes below rely on.
        EventReporter.reportMap(context, ad, "refer", "show", Collections.singletonMap("slot", 3));
        EventReporter.reportLongValue(ad, "refer", 42);
        EventReporter.reportJson(context, ad, "refer", "click", new JSONObject().put("x", 1));
        List<JSONObject> events = sent();
        assertEquals(3, events.size());
        JSONObject map = events.get(0);
        assertEquals("refer", map.getString("tag"));
        assertEquals("show", map.getString("label"));
        assertEquals("ad-tag", map.getString("f"));
        assertEquals("ad-log", map.getString("a"));
        assertEquals("ad-extra", map.getString("h"));
        assertEquals("{\"slot\":3}", payload(map));
        assertEquals("42", payload(events.get(1)));
        assertEquals("{\"x\":1}", payload(events.get(2)));
    }

    @Test
    public void theAdsOwnValuesAreAddedAndANullAdSendsNothing() throws Exception {
        // With a null ad, none of these four calls sends an event, even reportMap given a null
        // map.
        EventReporter.reportMap(context, null, "refer", "show", null);
        EventReporter.reportLongValue(null, "refer", 1);
        EventReporter.reportDuration(context, null, "refer", 1);
        EventReporter.reportSlot(null);
        assertEquals(0, sent().size());

        // The payload is the ad's "J" value and not the 1 or 2 passed in, so the ad's own value is
        // put after the arguments.
        EventReporter.reportIntValue(context, new o(new JSONObject().put("J", "ad-J")), "refer", 1, 2);
        // The null-ad calls logged nothing, so this is the first event.
        assertEquals("ad-J", payload(sent().get(0)));
    }

    @Test
    public void reportsWithoutExtras() throws Exception {
        EventReporter.reportSimple(context, ad, "refer", "show");
        EventReporter.reportWithoutExtras(context, ad, "refer", "close");
        List<JSONObject> events = sent();
        assertEquals("show", events.get(0).getString("label"));
        assertEquals("close", events.get(1).getString("label"));
        // reportWithoutExtras still sends an "extra" object, but an empty one.
        assertEquals(0, events.get(1).getJSONObject("extra").length());
    }

    @Test
    public void sendReportWithCallbackHandsItsListenerOn() throws Exception {
        List<JSONObject> heard = new ArrayList<>();
        // The first argument, 7, becomes the event's "time". The listener receives the same event
        // JSON that is logged.
        EventReporter.sendReportWithCallback(7, ad, "refer", "show", new JSONObject().put("k", 1), null, heard::add);
        EventReporter.reportWithoutExtrasMap(ad, "download", Collections.singletonMap("state", "done"));
        // The cast selects the Map overload of reportRange. A null map gives the empty payload
        // "{}".
        EventReporter.reportRange(ad, "download", 3L, (Map<String, Object>) null);
        List<JSONObject> events = sent();
        assertEquals(events.get(0).toString(), heard.get(0).toString());
        assertEquals(7, events.get(0).getLong("time"));
        assertEquals("{\"state\":\"done\"}", payload(events.get(1)));
        assertEquals("download", events.get(1).getString("label"));
        assertEquals("{}", payload(events.get(2)));
    }

    @Test
    public void nativeTypeStatusAndSourceWhenTheSettingsAllow() throws Exception {
        o nativeAd = new o(new JSONObject().put("B", new JSONObject().put("nativeAdType", 5)).put("k", "ad-k"));
        EventReporter.reportNativeType(context, nativeAd, "feed");
        EventReporter.reportStatus(context, ad, "load", 900, true);
        EventReporter.reportWithSource(context, ad, "feed", () -> "cache");
        List<JSONObject> events = sent();
        // Three calls but two events: reportWithSource sends nothing while the "S" setting is
        // absent.
        assertEquals(2, events.size());
        // The native ad's payload is its own "k" value.
        assertEquals("{\"\":\"ad-k\"}", payload(events.get(0)));
        assertEquals("900", payload(events.get(1)));

        // commit writes synchronously, so the very next report sees "S" as true.
        settings.edit().putBoolean("S", true).commit();
        EventReporter.reportWithSource(context, ad, "feed", () -> "cache");
        // Index 2, because the log still holds the two earlier events.
        assertEquals("cache", payload(sent().get(2)));
    }

    @Test
    public void loaderReportsNeedTheirInputs() throws Exception {
        o loaded = new o(new JSONObject().put("ab", "feed").put("ai", "preload-key"));
        // Six calls give four events. reportCount sends for the loaded ad but not for an ad with
        // no keys, and reportCount's tag "feed" comes from the loaded ad's "ab" value, as it takes
        // no tag argument.
        EventReporter.ReportHelper.reportLoaderResult(12, loaded, "feed", key -> 2, "k");
        EventReporter.ReportHelper.reportSizes(0, 5, 1, 2, loaded, "feed");
        EventReporter.ReportHelper.reportSizes(1, 5, 1, 7, loaded, "feed");
        EventReporter.ReportHelper.reportCount(9, 4, new o(new JSONObject()));
        EventReporter.ReportHelper.reportCount(9, 4, loaded);
        EventReporter.ReportHelper.reportJsonPayload("payload", new JSONObject().put("p", 1), loaded);
        List<JSONObject> events = sent();
        assertEquals(4, events.size());
        assertEquals("{\"\":{\"\":2}}", payload(events.get(0)));
        // The 7 is the last argument of the second reportSizes call.
        assertEquals("{\"\":{\"\":7}}", payload(events.get(1)));
        assertEquals("{\"\":9}", payload(events.get(2)));
        assertEquals("feed", events.get(2).getString("tag"));
        assertEquals("{\"p\":1}", payload(events.get(3)));
        assertEquals("payload", events.get(3).getString("label"));
    }

    @Test
    public void aSlotIsReportedWithTheSavedAdUnlessItHasABidAdm() throws Exception {
        // Saves an ad, its tag and a time one second ago, the state that reportSlot reads back.
        settings.edit().putString("l.ad", new JSONObject().put("ab", "saved").toString()).putString("l.tag", "splash")
                .putLong("l.time", System.currentTimeMillis() - 1000).commit();
        // A slot carrying bidAdm sends nothing, even though a saved ad exists.
        EventReporter.reportSlot(new AdSlot(new JSONObject().put("codeId", "901").put("bidAdm", "<adm>")));
        assertEquals(0, sent().size());
        EventReporter.reportSlot(new AdSlot(new JSONObject().put("codeId", "901")));
        JSONObject event = sent().get(0);
        assertEquals("splash", event.getString("tag"));
        // f is the saved ad's "ab" value, as it was for the shared ad in the first test.
        assertEquals("saved", event.getString("f"));

        // Ages the saved entry to 700 seconds. After reportLocal, the count stays at 1 and the
        // saved ad is gone.
        settings.edit().putLong("l.time", System.currentTimeMillis() - 700000).commit();
        EventReporter.reportLocal("901");
        assertEquals(1, sent().size());
        assertEquals(null, settings.getString("l.ad", null));
    }

    /**
     * a() decides whether to report, and b() supplies the payload.
     */
    private static g click(boolean report) {
        return new g() {
            public boolean a() { return report; }
            public Object b() { return "tap at 3,4"; }
            public void a(JSONObject json) { }
        };
    }

    @Test
    public void aClickIsReportedOnlyWhenTheClickModelSaysSo() throws Exception {
        // A model that says no, and a null model, both send nothing; only the third call sends.
        EventReporter.reportClick("open", ad, "refer", click(false));
        EventReporter.reportClick("open", ad, "refer", null);
        EventReporter.reportClick("open", ad, "refer", click(true));
        List<JSONObject> events = sent();
        assertEquals(1, events.size());
        assertEquals("tap at 3,4", payload(events.get(0)));
    }

    @Test
    public void playEndSendsTheVideoJsonWithDurationAndPercent() throws Exception {
        // Setting "i" turns on the cache report that the second play-end call logs.
        settings.edit().putString("i", "https://cache.example").commit();
        EventReporter.reportPlayEnd(ad, "video", "refer", "over", 30, 100, new JSONObject());
        JSONObject event = sent().get(0);
        // The first argument goes to d, and the duration 30 and percent 100 come back as the
        // strings in f and g.
        assertEquals(Arrays.asList("video", "refer", "over", "30", "100"), Arrays.asList(
                event.get("d"), event.get("tag"), event.get("label"), event.get("f"), event.get("g")));
        assertEquals("refer", payload(event));

        // An empty label still sends an event, which makes two so far.
        EventReporter.reportPlayEnd(ad, "video", "refer", "", 30, 100, new JSONObject().put("", "{}"));
        assertEquals(2, sent().size());
        assertTrue(sentLog("AdCacheReport").contains("null true"));
    }

    @Test
    public void showAndPriceReportsCarryTheEcpmOrTheSettlementCpmThenTheCacheReport() throws Exception {
        EventReporter.reportAdEvent(context, "show", ad, () -> new JSONObject(), "refer", true, null, 1);
        o priced = new o(new JSONObject().put("w", "1.5").put("V", "video-url"));
        // The price 9.0 is ignored for this ad: its "w" of "1.5" times 100000 gives 150000.
        EventReporter.reportWithPrice(context, priced, "refer", null, 9.0);
        o settled = new o(new JSONObject().put("w", "1.5").put("am", new JSONObject().put("", 2)).put("bg", true).put("V", "v"));
        // With "bg" true the passed 2.5 is used, giving 250000. With a null price the "am" value 2
        // is used instead, giving 200000.
        EventReporter.reportWithPrice(context, settled, "refer", null, 2.5);
        EventReporter.reportWithPrice(context, settled, "refer", null, null);
        List<JSONObject> events = sent();
        assertEquals("show", events.get(0).getString("label"));
        assertEquals(Arrays.asList("150000", "250000", "200000"),
                Arrays.asList(payload(events.get(1)), payload(events.get(2)), payload(events.get(3))));
        // Nothing is written to the cache report while "i" is unset.
        assertEquals("", sentLog("AdCacheReport"));
        // Two lines, both built from the settled ad's "V" value.
        assertEquals("v  v\nv  v\n", sentLog("AdVideoCache"));

        settings.edit().putString("i", "https://cache.example").commit();
        EventReporter.reportWithPrice(context, priced, "refer", null, null);
        // Called only to drain the queue; its events are not checked.
        sent();
        assertEquals("video-url true\n", sentLog("AdCacheReport"));
    }

    @Test
    public void timeSpentOutsideItsWindowIsDropped() throws Exception {
        // 0 and 200000 fall outside the accepted window, and 1500 falls inside it.
        EventReporter.reportTimeSpent(ad, "refer", 0);
        EventReporter.reportTimeSpent(ad, "refer", 200000);
        EventReporter.reportTimeSpent(ad, "refer", 1500);
        List<JSONObject> events = sent();
        assertEquals(1, events.size());
        assertEquals("{\"\":1500}", payload(events.get(0)));
    }

    @Test
    public void cacheAndEmptyEventsAndTasksFromAnyThread() throws Exception {
        EventReporter.ensureLoaded();
        EventReporter.reportCache(ad);
        EventReporter.cacheReport(context, "https://v/1.mp4", 5);
        EventReporter.reportEmptyEvent();
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        // The expected order shows that a task posted from inside a worker task runs at once,
        // before the rest of the task that posted it, and on the same thread.
        EventReporter.postTask(task(() -> {
            EventReporter.postTask(task(() -> ran.add("inner on " + Thread.currentThread().getName())));
            ran.add("main on " + Thread.currentThread().getName());
        }));
        // join makes sure this post has happened before sent() drains the queue. Its task ends up
        // first in the list.
        Thread other = new Thread(() -> EventReporter.postTask(task(() -> ran.add("other"))));
        other.start();
        other.join();
        sent();
        // The cacheReport call logs its URL and 5.
        assertEquals("https://v/1.mp4 5\n", sentLog("AdCacheReport"));
        assertEquals(Arrays.asList("inner on ad-sdk-worker", "main on ad-sdk-worker"), ran.subList(1, 3));
        assertEquals("other", ran.get(0));
        assertTrue(sentLog("AdStatsEvent").startsWith(" {}"));
    }
}
