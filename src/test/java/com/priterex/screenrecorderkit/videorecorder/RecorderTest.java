/*
 * Robolectric tests that drive the VideoRecorder singleton through AndroidHost. AndroidHost
 * supplies a fresh Activity and recorder for each test, the user's answers to the permission and
 * consent prompts, and the service instance that the next bind reaches. One Calls object serves as
 * both the action listener and the recorder's listeners, so each assertion checks the exact order
 * of state callbacks, action results and error codes for prepare, start, pause, resume, stop,
 * discard and flush. The settings object stays shared with the recorder, so a field changed after
 * getInstance, such as enableMicrophone or videoQuality, takes effect on the next action.
 */
package com.priterex.screenrecorderkit.videorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.media.MediaRecorder;
import android.os.Build;

import com.priterex.screenrecorderkit.videorecorder.datatypes.Error;
import com.priterex.screenrecorderkit.videorecorder.datatypes.RecorderProfile;
import com.priterex.screenrecorderkit.videorecorder.datatypes.VideoRecorderSettings;
import com.priterex.screenrecorderkit.videorecorder.internal.ScreenRecordingService;
import com.priterex.screenrecorderkit.videorecorder.internal.VideoQualityType;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    private Activity activity;
    private VideoRecorderSettings settings;
    private VideoRecorder recorder;
    /**
     * Registered below as the state, availability and error listener, and also passed to each
     * action, so one list receives, for example, "OnPrepare", "OnRecord", "OnSuccess" in order.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() throws Exception {
        // Clears the singleton, so the getInstance below builds a new recorder for this test.
        activity = AndroidHost.newActivity();
        settings = new VideoRecorderSettings();
        settings.serviceMessage = "Recording the screen";
        // The same factor 0.5 is used when the test computes the expected profile.
        settings.customBitrateFactor = 0.5f;
        recorder = VideoRecorder.getInstance(activity, settings);
        recorder.setStateChangeListener(calls);
        recorder.setAvailabilityListener(calls);
        recorder.setOnErrorListener(calls);
    }

    /** Starts a recording as a caller does, the user giving consent when asked. */
    private ScreenRecordingService startRecording(boolean consentAsked) throws Exception {
        // Registered before the start, because the start binds the service.
        ScreenRecordingService service = AndroidHost.serviceForNextBind();
        calls.clear();
        recorder.startRecording(calls);
        // Pass false when consent was already given earlier in the same test, because then no
        // prompt appears.
        if (consentAsked) {
            AndroidHost.answerConsent(activity, true);
        }
        // The start completes on the library's threads, so the test waits for its success.
        AndroidHost.waitFor(() -> calls.has("OnSuccess"));
        // Cleared so the caller sees only the callbacks of its own actions.
        calls.clear();
        return service;
    }

    @Test
    public void getInstanceGivesOneRecorderThatCanRecordOnThisHost() throws Exception {
        // Different settings still return the first instance.
        assertSame(recorder, VideoRecorder.getInstance(activity, new VideoRecorderSettings()));
        assertTrue(recorder.canRecord());
        assertNotNull(AndroidHost.field(recorder, "screenRecorderController"));

        // The library's manifest and resources reach the host.
        assertEquals("com.priterex.screenrecorderkit.videorecorder", activity.getPackageName());
        ProviderInfo provider = activity.getPackageManager()
                .resolveContentProvider(Helper.getFileProviderAuthoityName(activity), 0);
        assertEquals("com.priterex.screenrecorderkit.videorecorder.extensions.FileProviderExtended", provider.name);
        assertNotEquals(0, activity.getResources().getIdentifier("replaykit_service_icon", "raw", activity.getPackageName()));
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, activity.getPackageManager()
                .getServiceInfo(new ComponentName(activity, ScreenRecordingService.class), 0).getForegroundServiceType());
    }

    @Test
    public void prepareAsksForTheMicrophoneThenForConsent() throws Exception {
        settings.enableMicrophone = true;
        recorder.prepareRecording(calls);
        AndroidHost.answerPermission(activity, Manifest.permission.RECORD_AUDIO, true);
        // The Activity is recreated while the consent prompt shows: its answer still arrives.
        AndroidHost.answerConsent(AndroidHost.recreate(), true);
        // Preparing reports only OnPrepare and OnSuccess; nothing is recorded yet.
        assertEquals(Arrays.asList("OnPrepare", "OnSuccess"), calls.list());
    }

    @Test
    public void prepareFailsWhenAPermissionIsDeniedOrTheApiIsMissing() throws Exception {
        settings.enableMicrophone = true;
        recorder.prepareRecording(calls);
        AndroidHost.answerPermission(activity, Manifest.permission.RECORD_AUDIO, false);
        assertEquals(Collections.singletonList("OnFailure:" + Error.PERMISSION_UNAVAILABLE), calls.list());

        calls.clear();
        settings.enableMicrophone = false;
        recorder.prepareRecording(calls);
        // A refused consent reports the same code as a denied permission.
        AndroidHost.answerConsent(activity, false);
        assertEquals(Collections.singletonList("OnFailure:" + Error.PERMISSION_UNAVAILABLE), calls.list());

        calls.clear();
        // Below the API level the recorder needs, prepare fails at once without showing a prompt.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 20);
        recorder.prepareRecording(calls);
        assertEquals(Collections.singletonList("OnFailure:" + Error.API_UNAVAILABLE), calls.list());
    }

    @Test
    public void startWithoutPrepareRecordsIntoANewFileOfTheProfile() throws Exception {
        ScreenRecordingService service = AndroidHost.serviceForNextBind();
        recorder.startRecording(calls);
        AndroidHost.answerConsent(activity, true);
        AndroidHost.waitFor(() -> calls.has("OnSuccess"));
        assertTrue(recorder.isRecording());
        // Starting without a prepare runs the prepare itself, so OnPrepare comes first.
        assertEquals(Arrays.asList("OnPrepare", "OnRecord", "OnSuccess"), calls.list());

        RecorderProfile profile = RecorderProfile.getRecorderProfile(activity, VideoQualityType.QUALITY_MATCH_SCREEN_SIZE, 0.5f);
        ShadowMediaRecorder mediaRecorder = shadowOf((MediaRecorder) AndroidHost.field(service, "mMediaRecorder"));
        String path = mediaRecorder.getOutputPath();
        // The output is a file named with digits plus ".mp4", in the app-specific folder rather
        // than the export folder.
        assertTrue(path, path.matches(Helper.getRecordingsFolder(activity, false) + "/\\d+\\.mp4"));
        assertEquals(profile.width, mediaRecorder.getVideoWidth());
        assertEquals(profile.height, mediaRecorder.getVideoHeight());
        assertEquals(profile.videoBitRate, mediaRecorder.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.VideoSource.SURFACE, mediaRecorder.getVideoSource());
        assertNotNull(AndroidHost.field(service, "mVirtualDisplay"));
        assertEquals(ScreenRecordingService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        calls.clear();
        recorder.startRecording(calls);
        // A second start reports its failure to both the action's listener and the error listener.
        assertEquals(Arrays.asList("OnFailure:" + Error.RECORDING_IN_PROGRESS, "OnError:" + Error.RECORDING_IN_PROGRESS),
                calls.list());
        calls.clear();
        recorder.prepareRecording(calls);
        // A prepare during a recording reports only to its own listener, with no OnError.
        assertEquals(Collections.singletonList("OnFailure:" + Error.RECORDING_IN_PROGRESS), calls.list());
    }

    @Test
    public void pauseAndResumeReachTheRecorder() throws Exception {
        recorder.pauseRecording(calls);
        assertEquals(Collections.singletonList("OnFailure:" + Error.ACTIVE_RECORDING_UNAVAILABLE), calls.list());

        ScreenRecordingService service = startRecording(true);
        recorder.pauseRecording(calls);
        assertEquals(Arrays.asList("OnPause", "OnSuccess"), calls.list());
        assertFalse(recorder.isRecording());

        calls.clear();
        recorder.resumeRecording(calls);
        assertEquals(Arrays.asList("OnRecord", "OnSuccess"), calls.list());
        assertTrue(recorder.isRecording());

        // Once the system has ended the capture, each action reports its own failure.
        recorder.pauseRecording(calls);
        AndroidHost.endCapture(service);
        calls.clear();
        recorder.resumeRecording(calls);
        assertEquals(Arrays.asList("OnFailure:" + Error.UNKNOWN, "OnError:" + Error.UNKNOWN), calls.list());
        calls.clear();
        recorder.stopRecording(calls);
        // OnStop is still reported before the failure.
        assertEquals(Arrays.asList("OnStop", "OnFailure:" + Error.UNKNOWN, "OnError:" + Error.UNKNOWN), calls.list());

        // A new start without a prompt, whose capture then ends while it is recording.
        AndroidHost.endCapture(startRecording(false));
        recorder.pauseRecording(calls);
        assertEquals(Arrays.asList("OnFailure:" + Error.UNKNOWN, "OnError:" + Error.UNKNOWN), calls.list());
        calls.clear();
        recorder.discardRecording(calls);
        assertEquals(Arrays.asList("OnInvalid", "OnFailure:" + Error.UNKNOWN, "OnError:" + Error.UNKNOWN), calls.list());
    }

    @Test
    public void stopMakesTheRecordingAvailableAndEndsTheServiceUntilAFlush() throws Exception {
        recorder.stopRecording(calls);
        assertEquals(Arrays.asList("OnStop", "OnFailure:" + Error.ACTIVE_RECORDING_UNAVAILABLE,
                "OnError:" + Error.ACTIVE_RECORDING_UNAVAILABLE), calls.list());
        calls.clear();

        ScreenRecordingService service = startRecording(true);
        String path = shadowOf((MediaRecorder) AndroidHost.field(service, "mMediaRecorder")).getOutputPath();
        recorder.stopRecording(calls);
        // The stop completes when the service stops itself, so the test waits for that.
        AndroidHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(Arrays.asList("OnStop", "OnSuccess", "OnAvailable:" + path), calls.list());
        assertFalse(recorder.isRecording());
        assertTrue(recorder.isRecordingAvailable());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Exactly one connection has been unbound: the recorder released the service.
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());

        calls.clear();
        // After flush the stopped recording is no longer available, and OnInvalid is reported.
        recorder.flush();
        assertFalse(recorder.isRecordingAvailable());
        assertEquals(Collections.singletonList("OnInvalid"), calls.list());

        // A paused recording is still in progress: its stop succeeds without a failure.
        ScreenRecordingService paused = startRecording(false);
        String pausedPath = shadowOf((MediaRecorder) AndroidHost.field(paused, "mMediaRecorder")).getOutputPath();
        recorder.pauseRecording(calls);
        calls.clear();
        recorder.stopRecording(calls);
        AndroidHost.waitFor(() -> shadowOf(paused).isStoppedBySelf());
        assertEquals(Arrays.asList("OnStop", "OnSuccess", "OnAvailable:" + pausedPath), calls.list());
    }

    @Test
    public void discardDeletesTheFileAndCleansUpSoThatANewStartWorks() throws Exception {
        ScreenRecordingService service = startRecording(true);
        // Writes MP4 bytes to the output path, so that the discard's deletion can be seen.
        File file = AndroidHost.writeRecording(service);

        recorder.discardRecording(calls);
        assertEquals(Arrays.asList("OnInvalid", "OnSuccess"), calls.list());
        assertFalse(file.exists());
        // The service has released its MediaRecorder.
        assertEquals(null, AndroidHost.field(service, "mMediaRecorder"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());

        // A start that fails cleans up the same way.
        settings.videoQuality = VideoQualityType.values().length;
        ScreenRecordingService failed = AndroidHost.serviceForNextBind();
        calls.clear();
        recorder.startRecording(calls);
        AndroidHost.waitFor(() -> calls.has("OnError:" + Error.UNKNOWN));
        assertEquals(Arrays.asList("OnPrepare", "OnFailure:" + Error.UNKNOWN, "OnError:" + Error.UNKNOWN), calls.list());
        AndroidHost.waitFor(() -> shadowOf(failed).isStoppedBySelf());
        // The failed start left no service bound.
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());

        // Index 0 is valid, so this start succeeds and shows that the failure left nothing behind.
        settings.videoQuality = 0;
        startRecording(false);
        assertTrue(recorder.isRecording());

    }

    @Test
    public void theServiceNotificationShowsTheSettingsMessageAndTheRawIcon() throws Exception {
        ScreenRecordingService service = startRecording(true);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Recording the screen", notification.extras.getString(Notification.EXTRA_TITLE));
        // The small icon comes from the raw resource whose presence the first test checks.
        assertEquals(activity.getResources().getIdentifier("replaykit_service_icon", "raw", activity.getPackageName()),
                notification.getSmallIcon().getResId());
    }
}
