package com.priterex.screenrecorderkit.videorecorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import androidx.core.content.FileProvider;

import com.priterex.screenrecorderkit.videorecorder.internal.ScreenRecordingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Android's part in the tests, and no more: the user's answers to the permission and consent
 * prompts, the system's media projection, and the bind of the recording service.
 */
public class AndroidHost {

    /** The first bytes of an MP4 file. */
    public static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    /**
     * The last Activity built, kept so recreate() can drive its lifecycle.
     */
    private static ActivityController<Activity> activity;

    /**
     * A started Activity on a device with an MPEG-4 encoder, and no recorder, nor FileProvider
     * folders of an earlier test's app.
     */
    public static Activity newActivity() throws Exception {
        // Static fields outlive a test in the same JVM, so the singleton is cleared and
        // getInstance builds a fresh recorder.
        Field instance = VideoRecorder.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider caches each authority's folders. A cached entry would keep the folders of
        // an earlier test's app.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // A surface-input MPEG-4 encoder at 1920 x 1080, so the recorder finds an encoder for
        // screen capture.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("encoder.mpeg4").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_MPEG4, 1920, 1080))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build())
                .build());
        // setup() takes the Activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup();
        return activity.get();
    }

    /** The system recreates the Activity, as on a rotation, and gives its new instance. */
    public static Activity recreate() {
        // The old instance is destroyed; callers must use the returned one.
        return activity.recreate().get();
    }

    public static Object field(Object owner, String name) throws Exception {
        // Reads a field declared on the owner's own class. Inherited fields are not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs what waits on the main thread. */
    public static void idle() {
        // Runs only the tasks due now. Posts delayed into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread and the library's own threads run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms for up to 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(5);
        }
        // A last run and check, so a condition met at the deadline still passes and a missed one
        // fails with "timed out".
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The user answers the prompt for a runtime permission. */
    public static void answerPermission(Activity activity, String permission, boolean grant) {
        idle();
        // The permission prompt is an Activity started for a result. Taking it also requires that
        // one was started.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] permissions = {permission};
        if (grant) {
            // Granted first, so a check made while handling the result sees the permission.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The result carries the names and grant codes under the platform's extras, in matching
        // order.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        idle();
    }

    /** The user answers the screen-capture consent prompt. */
    public static void answerConsent(Activity activity, boolean allow) {
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A refusal comes back as RESULT_CANCELED with no data.
        shadowOf(activity).receiveResult(request, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                allow ? consent() : null);
        idle();
    }

    /** The system's answer to a granted consent: it carries the projection. */
    public static Intent consent() {
        Bundle extras = new Bundle();
        // The platform builds the MediaProjection from the binder under this key.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Projection());
        return new Intent().putExtras(extras);
    }

    /** The next bind of the recording service reaches this instance of it. */
    public static ScreenRecordingService serviceForNextBind() {
        // Must run before the bind. The shadow hands this service's binder to the next bindService
        // for that component.
        ScreenRecordingService service = Robolectric.buildService(ScreenRecordingService.class).create().get();
        shadowOf((Application) RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ScreenRecordingService.class), service.onBind(null));
        return service;
    }

    /** The device's encoder writes the bytes of the service's recording, which Robolectric's recorder does not. */
    public static File writeRecording(ScreenRecordingService service) throws Exception {
        // Robolectric's recorder writes nothing, so the file is made here at the recorder's output
        // path.
        File file = new File(shadowOf((MediaRecorder) field(service, "mMediaRecorder")).getOutputPath());
        Files.write(file.toPath(), VIDEO);
        return file;
    }

    /** The system ends the service's screen capture, as when the user stops it from the status bar. */
    public static void endCapture(ScreenRecordingService service) throws Exception {
        ((MediaProjection) field(service, "mMediaProjection")).stop();
        // Delivers on the main thread what the projection's stop set off.
        idle();
    }

    /** The system's media projection; a stop reaches the callback that it was started with. */
    static class Projection extends IMediaProjection.Stub {
        /**
         * Set by start(), and stop() relies on it having been set.
         */
        private IMediaProjectionCallback callback;

        @Override public void start(IMediaProjectionCallback callback) { this.callback = callback; }
        @Override public void stop() throws RemoteException { callback.onStop(); }
        @Override public boolean canProjectAudio() { return true; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        /**
         * Nothing keeps registered callbacks here; only the one given to start() hears a stop.
         */
        @Override public void registerCallback(IMediaProjectionCallback callback) { }
        @Override public void unregisterCallback(IMediaProjectionCallback callback) { }
        @Override public android.app.ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) { }
        @Override public void setTaskId(int taskId) { }
        @Override public boolean isValid() { return true; }
        @Override public void notifyVirtualDisplayCreated(int displayId) { }
    }
}
