/*
 * Runs a bound Android service that records the screen into an MP4 file through a MediaProjection,
 * a VirtualDisplay and a MediaRecorder. A client binds, takes the service from the binder, sets
 * listeners, then calls startRecording, which builds the projection, recorder and display in that
 * order on a worker thread and starts capture. Pause, resume, stop and discard act on the shared
 * recorder. A stop, a discard, a recorder error, a reached max duration, a start failure and the
 * projection's own stop all end in cleanup, which releases the three objects, reports the task as
 * ended, drops the foreground notification and stops the service.
 */
package com.priterex.screenrecorderkit.videorecorder.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.priterex.screenrecorderkit.videorecorder.datatypes.Error;
import com.priterex.screenrecorderkit.videorecorder.datatypes.RecorderProfile;
import com.priterex.screenrecorderkit.videorecorder.datatypes.VideoRecorderSettings;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IServiceTaskStatusListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IVideoRecorderListener;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

import java.io.File;
import java.io.IOException;

public class ScreenRecordingService extends Service
{
    private final String        TAG                             = "ScreenRecordingService";
    private final String        NOTIFICATION_CHANNEL_ID         = "Screen Recording Service Channel Id";
    private final String        NOTIFICATION_CHANNEL_NAME       = "Screen Recording Service Channel";
    private final int           FOREGROUND_SERVICE_ID           = 1;
    /**
     * Returned from onBind; getService hands clients this same instance, so their calls go
     * straight to its methods.
     */
    private ScreenRecordingServiceBinder    mBinder             = new ScreenRecordingServiceBinder();
    private IVideoRecorderListener          mRecordingListener;
    private IServiceTaskStatusListener      mServiceTaskStatusListener;
    /**
     * mRecordingPath is set in setupMediaRecorder and read by the stop callback and flush;
     * mRecordingNotificationMessage stays null until startRecording, so the notification posted in
     * onCreate has no title.
     */
    private String                          mRecordingPath, mRecordingNotificationMessage;

    private MediaProjection         mMediaProjection;
    private VirtualDisplay          mVirtualDisplay;
    private MediaRecorder           mMediaRecorder;
    private MediaProjectionCallback mMediaProjectionCallback;
    /**
     * Reset at each startRecording and set only after MediaRecorder.start returns;
     * onRecordingFailed uses it to call stop only on a recorder that was started.
     */
    boolean                         recordingStarted        = false;

    public class ScreenRecordingServiceBinder extends Binder
    {
        public ScreenRecordingService getService()
        {
            return ScreenRecordingService.this;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // On Android Q and later the service enters the foreground with the media-projection type
        // before any projection is requested, as the platform requires such a service when
        // getMediaProjection is called.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(FOREGROUND_SERVICE_ID, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d (TAG, "Destroying service");
    }

    /**
     * Either listener may be null, since every call site checks before calling. Set them before
     * startRecording, because the worker thread reads them when it reports success or failure.
     */
    public void setListeners(IVideoRecorderListener recordingListener, IServiceTaskStatusListener serviceTaskStatusListener)
    {
        mRecordingListener              = recordingListener;
        mServiceTaskStatusListener      = serviceTaskStatusListener;
    }

    /**
     * Returns at once; setup runs on a new thread and its outcome reaches the caller only through
     * the listeners. resultCode and captureIntent are the result of the screen-capture permission
     * request and go to getMediaProjection.
     */
    public void startRecording(final int resultCode, final VideoRecorderSettings settings, final Intent captureIntent, final String filePath)
    {
        recordingStarted        = false;
        // The notification made in onCreate had no settings yet: it is posted again with the
        // caller's message as its title.
        mRecordingNotificationMessage = settings.serviceMessage;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(FOREGROUND_SERVICE_ID, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        final ScreenRecordingService    context = this;
        Runnable recordingTask = new Runnable() {

            @Override
            public void run() {
                try {
                        // settings.videoQuality indexes VideoQualityType in declaration order, so
                        // 2 selects QUALITY_720P; a value outside 0 to 3 throws here and is
                        // reported as a start failure.
                        RecorderProfile recorderProfile = RecorderProfile.getRecorderProfile(context,
                                VideoQualityType.values()[settings.videoQuality],
                                settings.customBitrateFactor);

                        // Order matters: the recorder must be prepared before setupVirtualDisplay
                        // takes its input surface, and the display must exist before start so that
                        // frames flow into the recorder.
                        setupMediaProjection(resultCode, captureIntent);
                        setupMediaRecorder(recorderProfile, filePath, settings.enableMicrophone, settings.prioritiseAppAudio);
                        setupVirtualDisplay(recorderProfile.width, recorderProfile.height, Helper.getDensityDpi(context));
                        startRecording();

                    // Reached only when every step above succeeded, so onServiceTaskStarted always
                    // follows onStartRecordingSuccess.
                    if (mServiceTaskStatusListener != null)
                        mServiceTaskStatusListener.onServiceTaskStarted();
                } catch (Exception e) {
                    Log.e(TAG, "Exception : " + e);
                    // Any exception, including one from prepare or start, is reported as
                    // Error.UNKNOWN with its message; cleanup then releases whatever was already
                    // set up and stops the service.
                    if (mRecordingListener != null) {
                        mRecordingListener.onStartRecordingFailed(Error.UNKNOWN, e.getMessage());
                    }
                    cleanup();
                }
            }
        };
        new Thread(recordingTask).start();
    }

    private void setupMediaProjection(int resultCode, Intent data) {
        mMediaProjectionCallback =  new MediaProjectionCallback();
        mMediaProjection =   ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
        // The callback runs on the main looper, so a projection that ends outside this class
        // triggers cleanup there.
        mMediaProjection.registerCallback(mMediaProjectionCallback, new Handler(Looper.getMainLooper()));
    }

    private void setupMediaRecorder(RecorderProfile recorderProfile, String path, boolean enableMic, boolean prioritiseAppAudio) throws IOException
    {
        Log.d(TAG, "Setup media recorder");
        mMediaRecorder = new MediaRecorder();

        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
        {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra)
            {
                Log.e("ScreenRecorderFragment", "onInfo - what : " + what + " extra : " + extra);
                // Only the max-duration notice acts, and it goes through the same path as a
                // caller's stop, so listeners get the stop result and the file path.
                if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) // Limiting it to max duration
                    stopRecording();
            }
        });

        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
        {
            @Override
            public void onError(MediaRecorder mr, int what, int extra)
            {
                Log.e("ScreenRecorderFragment", "onError - what : " + what + " extra : " + extra);
                // A recorder error is reported as a recording failure, not as a stop, and also
                // ends the service.
                onRecordingFailed(Error.UNKNOWN, "Error while recording!");
            }
        });

        Helper.makePathValid(path);
        // The path is stored before setOutputFile so that flush and the stop callback can find the
        // file later.
        mRecordingPath = path;
        mMediaRecorder.setOutputFile(path);
        // MediaRecorder needs its sources set before setOutputFormat. CAMCORDER is chosen when app
        // audio is prioritised, VOICE_RECOGNITION otherwise.
        if(enableMic)
            mMediaRecorder.setAudioSource(prioritiseAppAudio ?  MediaRecorder.AudioSource.CAMCORDER : MediaRecorder.AudioSource.VOICE_RECOGNITION);

        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        // A failure here is only logged. The profile's frame rate is set below anyway.
        try{
                mMediaRecorder.setVideoFrameRate(30);
        }catch (Exception e) {
            e.printStackTrace();
            System.out.println ("Exception while setting framerate : " + e);
        }
        mMediaRecorder.setVideoSize(recorderProfile.width, recorderProfile.height);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioChannels(2);

        // Audio settings apply only with the microphone on: AAC at 128000 bits per second and
        // 96000 samples per second, all set after the output format and before prepare.
        if(enableMic) {
            mMediaRecorder.setAudioEncodingBitRate(128000);
            mMediaRecorder.setAudioSamplingRate(96000);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        mMediaRecorder.setVideoEncodingBitRate(recorderProfile.videoBitRate);
        mMediaRecorder.setVideoFrameRate(recorderProfile.videoFrameRate);
        mMediaRecorder.prepare();
    }

    /**
     * The display renders into the recorder's input surface at the profile size, matching the size
     * given to setVideoSize; AUTO_MIRROR lets it mirror the default display's content.
     */
    private void setupVirtualDisplay(int width, int height, int densityDpi)
    {
        Log.d(TAG, "Setup virtual display");
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("Screen Recording",
                width, height, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                mMediaRecorder.getSurface(), null, null);
    }

    /**
     * Overloads the public startRecording and is called only from its worker thread, after all
     * setup has succeeded.
     */
    private void startRecording()
    {
        Log.d(TAG, "Start recording");
        mMediaRecorder.start();
        recordingStarted        = true;
        if(mRecordingListener != null) {
            mRecordingListener.onStartRecordingSuccess();
        }
    }

    public void pauseRecording() {
        // MediaRecorder.pause exists only from Android N; on older versions the recorder is left
        // alone and listeners get a FEATURE_UNAVAILABLE failure. It runs on the caller's thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.pause();
            if (mRecordingListener != null) {
                mRecordingListener.onPauseRecordingSuccess();
            }
        } else {
            if (mRecordingListener != null)
                mRecordingListener.onPauseRecordingFailed(Error.FEATURE_UNAVAILABLE, "Pause recording not allowed");
        }
    }

    public void resumeRecording() {
        // Mirrors pauseRecording, using MediaRecorder.resume behind the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMediaRecorder.resume();
            if (mRecordingListener != null) {
                mRecordingListener.onResumeRecordingSuccess();
            }
        } else {
            if (mRecordingListener != null)
                mRecordingListener.onResumeRecordingFailed(Error.FEATURE_UNAVAILABLE, "Resume recording not allowed");
        }
    }

    public void stopRecording()
    {
        Log.d(TAG, "Stop recording");
        // stop and the listener calls run on a new thread, so this returns before the file is
        // finalized. onRecordingAvailable gets the path only when stop succeeded, and cleanup runs
        // in either case, ending the service.
        Runnable stopTask   = new Runnable() {
            @Override
            public void run() {
                boolean stopped = stopRecordingInternal();
                if (mRecordingListener != null) {
                    if (stopped) {
                        mRecordingListener.onStopRecordingSuccess();
                        mRecordingListener.onRecordingAvailable(mRecordingPath);
                    } else {
                        mRecordingListener.onStopRecordingFailed(Error.UNKNOWN, "No valid data was recorded");
                    }
                }
                cleanup();
            }

        };
        new Thread(stopTask).start();
    }

    /**
     * Runs on the caller's thread. The file is deleted only when a recording listener is set.
     * Like a stop, it ends with cleanup.
     */
    public void discardRecording()
    {
        stopRecordingInternal();
        if (mRecordingListener != null) {
            flush();
            mRecordingListener.onDiscardRecordingSuccess();
        }
        cleanup();
    }

    public void flush()
    {
        // Does nothing before setupMediaRecorder has stored a path.
        if(mRecordingPath == null)
            return;

        File file = new File(mRecordingPath);
        // Files under the external storage root are removed through the MediaStore helper, which
        // keeps the media index in step; other paths are deleted directly when they exist.
        if(mRecordingPath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())){
            Helper.deleteFileFromMediaStore(this, file);
        }
        else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * stop() throws when no valid data was recorded, for example when it is called right after
     * start. The exception is swallowed so callers still notify listeners and clean up; false
     * tells them that the file is not usable.
     */
    private boolean stopRecordingInternal()
    {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void onRecordingFailed(String errorCode, String errorMessage)
    {
        // A recorder that never started is not stopped; cleanup's reset then returns it to idle
        // before release.
        if(recordingStarted)
            stopRecordingInternal();

        if(mRecordingListener != null)
            mRecordingListener.onRecordingFailed(errorCode, errorMessage);
        cleanup();
    }

    /**
     * The system calls onStop when the projection ends outside this class; cleanup then releases
     * everything and stops the service.
     */
    private class MediaProjectionCallback extends MediaProjection.Callback
    {
        @Override
        public void onStop()
        {
            Log.d(TAG, "Media recorder stopped");
            cleanup();
        }
    }

    private void cleanup()
    {
        Log.d (TAG, "Screen recording cleanup");
        // The display and the projection are released only inside this check, so a second call
        // finds mMediaRecorder null and skips them. The listener callback, stopForeground and
        // stopSelf still run on each call.
        if (mMediaRecorder != null)
        {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mVirtualDisplay != null)
            {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
            if (mMediaProjection != null)
            {
                // The callback is unregistered before stop, so the projection's own onStop does
                // not enter cleanup again.
                mMediaProjection.unregisterCallback(mMediaProjectionCallback);
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        }

        if(mServiceTaskStatusListener != null)
            mServiceTaskStatusListener.onServiceTaskEnded();

        stopForeground(true);

        stopSelf();
    }

    private Notification createNotification()
    {
        // The channel uses minimum importance and private lock-screen visibility. Creating a
        // channel again with an existing id is allowed, so each call can repeat it.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.createNotificationChannel(notificationChannel);
            // The small icon is looked up by name among the app's raw resources at run time;
            // getIdentifier yields 0 when no such resource exists.
            int id = getResources().getIdentifier("replaykit_service_icon", "raw", getPackageName());
            Log.d("Icon id : ", "" + id);
            return new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setSmallIcon(id)
                    .setContentTitle(mRecordingNotificationMessage)
                    .build();
        }
        return null;
    }
}
