/*
 * Drives one recording session by binding to the recording service and forwarding pause, resume,
 * stop, discard and flush calls to it. startRecording stores the capture permission result and
 * binds; on Android Q and later it first starts the service as a foreground service. When the
 * binding connects, the connection callback fetches the service, hands it the user's listener plus
 * this controller, and starts recording into a new file. The service reports back through the task
 * status callbacks. When its task ends, the service is unbound and its reference cleared, after
 * which each control call reports failure to the listener instead.
 */
package com.priterex.screenrecorderkit.videorecorder.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.priterex.screenrecorderkit.videorecorder.datatypes.Error;
import com.priterex.screenrecorderkit.videorecorder.datatypes.VideoRecorderSettings;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IServiceTaskStatusListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IVideoRecorderListener;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

/**
 * {@hide}
 */
public class ScreenRecorderController implements IServiceTaskStatusListener {
    private final String TAG = "RecorderController";

    /**
     * Recording starts only from this callback, because the service object exists only after the
     * asynchronous bind completes.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "On recording service connected!");
            ScreenRecordingService.ScreenRecordingServiceBinder binder = (ScreenRecordingService.ScreenRecordingServiceBinder) service;
            mService = binder.getService();

            // Names the file after the current time in milliseconds; for example, a clock reading
            // of 1234567890123 gives <recordings folder>/1234567890123.mp4.
            String outputPath = Helper.getRecordingsFolder(mContext, false) + "/" + System.currentTimeMillis() + ".mp4";
            // Passing this controller lets the service call onServiceTaskEnded, which unbinds it.
            mService.setListeners(mListener, ScreenRecorderController.this);
            // The capture result was stored by startRecording before binding and is passed with
            // RESULT_OK, matching the permission fragment, which forwards only granted results.
            mService.startRecording(Activity.RESULT_OK, mSettings, mCapturePermissionResult, outputPath);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "On recording service disconnected!");
            mService = null;
        }
    };

    /**
     * Null until the binding connects and again after unbinding or disconnection; every control
     * method checks it first.
     */
    private ScreenRecordingService mService;
    private Intent mCapturePermissionResult;
    private VideoRecorderSettings mSettings;
    private Context mContext;
    private IVideoRecorderListener mListener;
    private String mRecordingPath;

    public ScreenRecorderController(Context context, VideoRecorderSettings settings, IVideoRecorderListener listener) {
        mContext = context;
        mSettings = settings;
        mListener = listener;
    }

    public void startRecording(Intent intent) {
        // start service as foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent startIntent = new Intent(mContext, ScreenRecordingService.class);
            mContext.startForegroundService(startIntent);
        }
        mCapturePermissionResult = intent;

        bindService();
    }

    /**
     * Without a bound service the listener receives an UNKNOWN error rather than the call
     * throwing.
     */
    public void pauseRecording() {
        if (mService != null) {
            mService.pauseRecording();
        } else {
            if (mListener != null) {
                mListener.onPauseRecordingFailed(Error.UNKNOWN, "Recording service unavailable");
            }
        }
    }

    public void resumeRecording() {
        if (mService != null) {
            mService.resumeRecording();
        } else {
            if (mListener != null) {
                mListener.onResumeRecordingFailed(Error.UNKNOWN, "Recording service unavailable");
            }
        }
    }

    public void stopRecording() {
        if (mService != null) {
            mService.stopRecording();
        } else {
            // report the missing service
            Log.d(TAG, "Screen recording service is null. This means you don't have any active recording yet!");
            if (mListener != null) {
                mListener.onStopRecordingFailed(Error.UNKNOWN, "Screen recording service is null. This means you don't have any active recording yet!");
            }
        }
    }

    public void discardRecording() {
        if (mService != null) {
            mService.discardRecording();
        } else {
            // report the missing service
            Log.d(TAG, "Screen recording service is null. This means you don't have any active recording yet!");
            if (mListener != null) {
                mListener.onDiscardRecordingFailed(Error.UNKNOWN, "Screen recording service is null. This means you don't have any active recording yet!");
            }
        }
    }

    /**
     * Flushes the recording service, if one is bound.
     */
    public void flush() {
        if(mService != null){
            mService.flush();
        }
    }

    @Override
    public void onServiceTaskStarted() {
        Log.d(TAG, "Service Task Started!");
    }

    @Override
    public void onServiceTaskEnded() {
        Log.d(TAG, "Service Task ended!");
        // Guards against unbinding twice, since unbindService clears mService.
        if (mService != null) {
            Log.d(TAG, "Recording service ended");
            unbindService();
        }
    }

    // bind recording service to the context
    private void bindService() {
        Log.d(TAG, "Binding recording service...");
        Intent intent = new Intent(mContext, ScreenRecordingService.class);
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        Log.d(TAG, "Unbinding recording service...");
        // Clearing the reference is needed because onServiceDisconnected is not called for a
        // deliberate unbind.
        mContext.unbindService(connection);
        mService = null;
    }
}
