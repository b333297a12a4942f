/*
 * Drives one recorder through a whole session on a Robolectric Activity and prints what each step
 * reports: prepare with consent, start, write and stop, save, share, then an ad event. One Calls
 * object is every listener and callback, and print empties it after each step, so each printed
 * line holds only that step's callbacks. The steps depend on this order, since stop waits on the
 * service taken before start.
 */
package com.priterex.screenrecorderkit.videorecorder;

import android.app.Activity;
import android.provider.MediaStore;

import com.bytedance.sdk.openadsdk.core.model.o;
import com.bytedance.sdk.openadsdk.report.EventReporter;
import com.priterex.screenrecorderkit.videorecorder.datatypes.VideoRecorderSettings;
import com.priterex.screenrecorderkit.videorecorder.internal.ScreenRecordingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * The README's example of a caller: an Activity records the screen, saves and shares the
 * recording and reports an ad event, printing each callback and event. Robolectric plays Android,
 * AndroidHost the user and the system. Run it with: mvn -q test -Dtest=RecordingExample
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingExample {

    private final Calls calls = new Calls();

    /**
     * Clearing after printing also keeps a later waitFor from matching callbacks left from an
     * earlier step, such as the OnSuccess of prepare.
     */
    private void print(String step) {
        System.out.println(step + ": " + calls.list());
        calls.clear();
    }

    @Test
    public void recordSaveShareAndReport() throws Exception {
        Activity activity = AndroidHost.newActivity();
        // Registers the test's media store under the system authority, so saveRecording has
        // somewhere to insert its row.
        Robolectric.setupContentProvider(RecordingFilesTest.MediaProvider.class, MediaStore.AUTHORITY);

        VideoRecorderSettings settings = new VideoRecorderSettings();
        settings.videoQuality = 2; // 720p
        settings.customBitrateFactor = 0.5f;
        settings.serviceMessage = "Recording the screen";
        VideoRecorder recorder = VideoRecorder.getInstance(activity, settings);
        recorder.setStateChangeListener(calls);
        recorder.setAvailabilityListener(calls);
        recorder.setOnErrorListener(calls);

        recorder.prepareRecording(calls);
        AndroidHost.answerConsent(activity, true);
        print("prepare");

        // Taken before startRecording, so it is the service that the start binds to and that
        // writeRecording fills later.
        ScreenRecordingService service = AndroidHost.serviceForNextBind();
        recorder.startRecording(calls);
        AndroidHost.waitFor(() -> calls.has("OnSuccess"));
        print("start");

        AndroidHost.writeRecording(service);
        recorder.stopRecording(calls);
        // Matches any entry that contains OnAvailable, whatever text follows it in that entry.
        AndroidHost.waitFor(() -> calls.list().toString().contains("OnAvailable"));
        print("stop");

        recorder.saveRecording("My recording", calls);
        print("save");
        recorder.shareRecording("Look at this", "My recording", calls);
        print("share");

        // The ab key given here is what the ad's ab() getter returns.
        o ad = new o(new JSONObject().put("ab", "recorder-ad"));
        EventReporter.reportMap(activity, ad, "recorder", "share", Collections.singletonMap("shared", true));
        // Polls instead of reading at once, because the event may be logged after reportMap
        // returns.
        AndroidHost.waitFor(() -> !ShadowLog.getLogsForTag("AdEvent").isEmpty());
        System.out.println("ad event: " + ShadowLog.getLogsForTag("AdEvent").get(0).msg);
    }
}
