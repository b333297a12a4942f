/*
 * Drives screen recording through the states Invalid, Prepare, Record, Pause and Stop, and hands
 * out one shared instance. Preparing first asks for the microphone permission when it is enabled,
 * then for screen-capture consent, and caches the consent intent that starting the recording
 * needs. Start, pause, resume, stop and discard only forward to ScreenRecorderController; the
 * result comes back through the IVideoRecorderListener callbacks in this class, which set the
 * state and notify the listener stored by that action. The controller reports the finished file
 * through onRecordingAvailable, and that path is what open, save and share work on.
 */
package com.priterex.screenrecorderkit.videorecorder;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.priterex.screenrecorderkit.videorecorder.datatypes.Error;
import com.priterex.screenrecorderkit.videorecorder.datatypes.RecorderState;
import com.priterex.screenrecorderkit.videorecorder.datatypes.VideoRecorderSettings;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IActionCompleteListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IPermissionRequestCallback;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IRecorderErrorListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IRecorderStateChangeListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IRecordingAvailabilityListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.ISaveRecordingListener;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IScreenRecorder;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IScreenRecorderPermissionRequestCallback;
import com.priterex.screenrecorderkit.videorecorder.interfaces.IVideoRecorderListener;
import com.priterex.screenrecorderkit.videorecorder.internal.MediaProjectionUtility;
import com.priterex.screenrecorderkit.videorecorder.internal.PermissionRequestFragment;
import com.priterex.screenrecorderkit.videorecorder.internal.ScreenRecorderController;
import com.priterex.screenrecorderkit.videorecorder.internal.ScreenRecorderPermissionFragment;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VideoRecorder implements IScreenRecorder, IVideoRecorderListener {

    /**
     * Tag used for every Log call in this class except the permission-token messages, which log
     * under their own tag.
     */
    private static String TAG = "VideoRecorder";

    // Listeners
    private IActionCompleteListener mStartListener;
    /**
     * Each action stores its caller's listener here before forwarding to the controller, and the
     * matching callback reads it later. A second call of the same action before that callback
     * replaces the listener, so only the latest caller is notified.
     */
    private IActionCompleteListener mPauseListener;
    private IActionCompleteListener mResumeListener;
    private IActionCompleteListener mStopListener;
    private IActionCompleteListener mDiscardListener;
    private IRecordingAvailabilityListener mAvailabilityListener;
    private IRecorderStateChangeListener mStateChangeListener;
    private IRecorderErrorListener mErrorListener;

    /**
     * Callers that ask to prepare while a permission flow is still running. Only the first entry
     * starts the flow, and every entry is answered and removed when it ends.
     */
    private ArrayList<IActionCompleteListener> prepareListeners = new ArrayList<>();

    /**
     * Changed only through setState, so each real transition reaches the state-change listener.
     */
    private RecorderState mState = RecorderState.Invalid;

    // Context
    private Context mContext;

    // recordings path
    private String mRecordingPath;

    //Setting
    private VideoRecorderSettings mSettings;

    /**
     * Does the actual capture and reports back through this object, which the constructor passes
     * as its listener.
     */
    private ScreenRecorderController screenRecorderController;

    /**
     * Created on the first getInstance call and never reset here.
     */
    private static VideoRecorder INSTANCE;

    /**
     * Result intent of the screen-capture consent. startRecording passes it to the controller, and
     * a later prepare reuses it instead of asking again when MediaProjectionUtility says it is
     * still usable.
     */
    private Intent screenRecordingPermissionIntentData;

    // Constructor
    private VideoRecorder(Context context, VideoRecorderSettings settings) {

        mContext = context;
        mSettings = settings;
        screenRecorderController = new ScreenRecorderController(context, settings, this);
    }

    /**
     * Only the first call's context and settings are used; later arguments are ignored once the
     * instance exists. The context is later cast to Activity, so it must be one.
     */
    public static VideoRecorder getInstance(Context context, VideoRecorderSettings settings) {
        if (INSTANCE == null) {
            INSTANCE = new VideoRecorder(context, settings);
        }
        return INSTANCE;
    }

    @Override
    public boolean canRecord() {
        // Screen capture needs API 21 or newer; on older devices every prepare fails with
        // API_UNAVAILABLE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void prepareRecording(IActionCompleteListener listener) {
        // Both guards answer the caller directly and leave prepareListeners untouched.
        if (!canRecord()) {
            listener.OnFailure(Error.API_UNAVAILABLE, "Recording api not available");
            return;
        }
        if (isRecordingOrPaused()) {
            listener.OnFailure(Error.RECORDING_IN_PROGRESS, "Already recording in process. Stop the current recording to prepare another.");
            return;
        }
        prepareRecordingInternal(listener);
    }

    private void prepareRecordingInternal(IActionCompleteListener listener) {

        // Joining the queue before the size check lets concurrent prepares share one flow. With
        // two calls, the first sees size 1 and starts the requests, the second sees size 2 and
        // only waits, and both are answered together.
        prepareListeners.add(listener);
        if (prepareListeners.size() == 1) {

            // Read once, so the permission list and the denial message use the same setting even
            // if settings change meanwhile.
            final boolean isMicEnabled = mSettings.enableMicrophone;
            ArrayList<String> requiredPermissions = getRequiredPermissions(isMicEnabled);

            // flush sets the state to Invalid. It runs before the permission callbacks below, which
            // set the state to Prepare, so that it cannot overwrite that state later.
            flush();
            // Runtime permissions come first; the screen-capture consent is requested only after
            // they are granted.
            PermissionRequestFragment.requestPermissions(mContext, requiredPermissions, new IPermissionRequestCallback() {
                @Override
                public void onPermissionGrant() {
                    requestScreenRecordingPermissionFragmentIfRequired(new IScreenRecorderPermissionRequestCallback() {
                        @Override
                        public void onScreenRecordingPermissionGranted(Intent responseIntent) {
                            // The state becomes Prepare before the listeners run, so a listener
                            // that immediately calls startRecording takes the direct path.
                            screenRecordingPermissionIntentData = responseIntent;
                            setState(RecorderState.Prepare);
                            notifyPrepareRecordingListeners(null, null);
                        }

                        @Override
                        public void onScreenRecordingPermissionDenied(String errorCode, String errorDescription) {
                            notifyPrepareRecordingListeners(Error.PERMISSION_UNAVAILABLE, errorDescription);
                        }
                    });
                }

                @Override
                public void onPermissionDeny() {
                    // The denial message names the microphone only when it is enabled and still
                    // not granted; otherwise it reads "Unknown".
                    String errorMessage = getPermissionDeniedForRecordingMessage(isMicEnabled);
                    notifyPrepareRecordingListeners(Error.PERMISSION_UNAVAILABLE, errorMessage);
                }
            });
        }
    }


    @Override
    public void startRecording(final IActionCompleteListener listener) {
        // Stored even when the call fails at once, because onStartRecordingFailed reports through
        // this field.
        mStartListener = listener;
        if (isRecordingOrPaused()) {
            Log.d(TAG, "Already recording in progress!");
            onStartRecordingFailed(Error.RECORDING_IN_PROGRESS, "Already recording in progress");
            return;
        }
        // Without a finished prepare, start prepares first and starts the controller from its
        // success callback. A failed prepare goes straight to the caller, so the error listener
        // does not hear of it.
        if (mState != RecorderState.Prepare) {
            prepareRecording(new IActionCompleteListener() {
                @Override
                public void OnSuccess() {
                    screenRecorderController.startRecording(screenRecordingPermissionIntentData);
                }

                @Override
                public void OnFailure(String errorCode, String errorDescription) {
                    listener.OnFailure(errorCode, errorDescription);
                }
            });
        } else {
            screenRecorderController.startRecording(screenRecordingPermissionIntentData);
        }
    }

    private void notifyPrepareRecordingListeners(final String errorCode, final String errorDescription) {
        Log.d(TAG, "Notifying prepare recording listeners..." + errorCode);
        if (prepareListeners.size() > 0) {
            for (IActionCompleteListener prepareListener : prepareListeners) {
                // A null error code marks success; otherwise every queued listener gets OnFailure
                // with the same code and description.
                if (errorCode != null && errorCode != "") {
                    prepareListener.OnFailure(errorCode, errorDescription);
                } else {
                    prepareListener.OnSuccess();
                }
            }
        }
        // Emptying the queue lets the next prepare start a fresh permission flow.
        prepareListeners.clear();
    }

    @Override
    public void stopRecording(IActionCompleteListener listener) {
        mStopListener = listener;
        // Also reaches the error listener and moves the state to Stop through
        // onStopRecordingFailed.
        if (!isRecordingOrPaused()) {
            onStopRecordingFailed(Error.ACTIVE_RECORDING_UNAVAILABLE, "No recording in progress");
            return;
        }
        if (screenRecorderController != null) {
            screenRecorderController.stopRecording();
        }
    }

    @Override
    public boolean isRecording() {
        return mState == RecorderState.Record;
    }

    /**
     * True in Record or Pause, the only states in which stop, discard, pause and resume do work.
     */
    public boolean isRecordingOrPaused() {
        return isRecording() || mState == RecorderState.Pause;
    }

    @Override
    public void pauseRecording(IActionCompleteListener listener) {
        mPauseListener = listener;
        // Pausing while already paused reports success without calling the controller.
        if (mState == RecorderState.Pause) {
            onPauseRecordingSuccess();
        } else if (mState == RecorderState.Record) {
            screenRecorderController.pauseRecording();
        } else {
            listener.OnFailure(Error.ACTIVE_RECORDING_UNAVAILABLE, "No recording in progress");
        }
    }

    @Override
    public void resumeRecording(IActionCompleteListener listener) {
        mResumeListener = listener;
        // Resuming while already recording reports success at once; only Pause reaches the
        // controller.
        if (!isRecordingOrPaused()) {
            listener.OnFailure(Error.ACTIVE_RECORDING_UNAVAILABLE, "No recording in progress");
        } else if (isRecording()) {
            onResumeRecordingSuccess();
        } else {
            screenRecorderController.resumeRecording();
        }
    }

    @Override
    public void discardRecording(IActionCompleteListener listener) {
        // The listener is stored only when the discard is forwarded; the early failure answers it
        // directly.
        if (!isRecordingOrPaused()) {
            listener.OnFailure(Error.ACTIVE_RECORDING_UNAVAILABLE, "No recording in progress");
            return;
        }
        if (screenRecorderController != null) {
            mDiscardListener = listener;
            screenRecorderController.discardRecording();
        }
    }

    @Override
    public void saveRecording(String fileName, ISaveRecordingListener listener) {
        saveRecordingToGallery(fileName, listener);
    }

    @Override
    public void setAvailabilityListener(IRecordingAvailabilityListener listener) {
        mAvailabilityListener = listener;
    }

    @Override
    public void setStateChangeListener(IRecorderStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    @Override
    public void setOnErrorListener(IRecorderErrorListener listener) {
        mErrorListener = listener;
    }

    /**
     * Becomes true once the controller reports a file and false after flush.
     */
    public boolean isRecordingAvailable() {
        return mRecordingPath != null;
    }

    @Override
    public void openRecording(IActionCompleteListener listener) {
        // The path is set only by onRecordingAvailable, so nothing can be opened before the
        // controller has reported a file.
        if (mRecordingPath == null) {
            listener.OnFailure(Error.ACTIVE_RECORDING_UNAVAILABLE, "No active recording available");
            return;
        }
        final Context context = mContext;
        File recordingFile = new File(mRecordingPath);
        // A FileProvider content URI plus the read-grant flag lets the viewer app read the private
        // file without direct file access.
        Uri recordingContentUri = FileProvider.getUriForFile(mContext, Helper.getFileProviderAuthoityName(mContext), recordingFile);

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(recordingContentUri, "video/mp4");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.finishOnCompletion", false);
        
        // Starting the activity and notifying success run on the UI thread of the Activity held as
        // the context.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                context.startActivity(intent);
                listener.OnSuccess();
            }
        };

        ((Activity)context).runOnUiThread(r);
    }

    @Override
    public void flush() {
        // Clears the controller, forgets the finished file and returns to Invalid, so the next
        // save, share or open fails until a new file arrives.
        screenRecorderController.flush();
        mRecordingPath = null;
        setState(RecorderState.Invalid);
    }

    // private methods
    private void requestScreenRecordingPermissionFragmentIfRequired(IScreenRecorderPermissionRequestCallback listener) {
        // The token check and the callback each get a clone, so neither can change the cached
        // consent intent.
        if (screenRecordingPermissionIntentData != null && MediaProjectionUtility.isTokenReusable(mContext, (Intent) screenRecordingPermissionIntentData.clone())) {
            Log.d("ReplayKitManager", "Permission token already exists!");
            if (listener != null) {
                listener.onScreenRecordingPermissionGranted((Intent) screenRecordingPermissionIntentData.clone());
            }

        } else {
            Log.d("ReplayKitManager", "Requesting screen recording permission!");

            // A new consent dialog is hosted by a fragment on the Activity; its result arrives
            // through the same callback as a reused token.
            ScreenRecorderPermissionFragment.requestScreenRecordingPermissionFragment((Activity) mContext, listener);
        }
    }

    private void saveRecordingToGallery(String fileName, ISaveRecordingListener listener) {
        // Saving needs a reported, non-empty recording path.
        boolean canSaveFile = mRecordingPath != null && !mRecordingPath.equals("");
        if (canSaveFile) {

            // A null or empty name becomes the current time in milliseconds as a decimal string.
            if (fileName == null || fileName.equals("")) {
                fileName = String.valueOf(System.currentTimeMillis());
            }

            final String filePathName = fileName;
            final Context context = mContext;

            // On API 29 and newer the copy goes through MediaStore into shared storage without a
            // storage permission; older versions copy the file directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();

                values.put(MediaStore.Video.Media.TITLE, filePathName);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, filePathName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                // IS_PENDING 1 hides the entry from other apps while bytes are copied. A failed
                // copy deletes the entry; the finally block clears the flag of a copied one.
                values.put(MediaStore.Video.Media.IS_PENDING, 1);

                // Files go to the Movies directory, in a subfolder named after the application.
                String movieDirectory = Environment.DIRECTORY_MOVIES + "/" + Helper.getApplicationName(mContext);
                values.put(MediaStore.Video.Media.RELATIVE_PATH, movieDirectory);

                ContentResolver resolver = mContext.getContentResolver();
                Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                // insert can return null. The copy inside the try then reports the failure to the
                // listener, and there is no entry to update.
                Uri uriSavedVideo = resolver.insert(collection, values);
                File file = new File(mRecordingPath);
                // The streams are closed on every path, a failed copy too.
                try (FileInputStream inputStream = new FileInputStream(file);
                     ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(uriSavedVideo, "w");
                     FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                    // Copies in 2048-byte chunks until read returns no more data; a 5000-byte file
                    // takes writes of 2048, 2048 and 904 bytes.
                    byte[] byteData = new byte[2048];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(byteData)) > 0) {
                        outputStream.write(byteData, 0, bytesRead);
                    }
                    outputStream.close();
                    inputStream.close();
                    pfd.close();
                    // Reports the content URI's path, not a file system path.
                    listener.OnSaveSuccess(uriSavedVideo.getPath());
                } catch (Exception e) {
                    listener.OnSaveFailed(Error.UNKNOWN, e.getLocalizedMessage());
                    e.printStackTrace();
                    if (uriSavedVideo != null) {
                        resolver.delete(uriSavedVideo, null, null);
                        uriSavedVideo = null;
                    }
                } finally {
                    // Reached only for an entry whose copy succeeded, because the catch block
                    // deletes and nulls a failed one.
                    if (uriSavedVideo != null) {
                        values.clear();
                        values.put(MediaStore.Video.Media.IS_PENDING, 0);
                        mContext.getContentResolver().update(uriSavedVideo, values, null, null);
                    }
                }

            } else {
                // Below API 29 the external storage write permission must be granted first; denial
                // fails the save with PERMISSION_UNAVAILABLE.
                Helper.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Need external storage access for saving video to gallery",
                        new IPermissionRequestCallback() {
                            @Override
                            public void onPermissionGrant() {

                                String exportPath = Helper.getRecordingsFolder(context, true);
                                File exportFolderFile = new File(exportPath);
                                exportFolderFile.mkdirs();

                                File recordingFile = new File(mRecordingPath);

                                // The name gets an .mp4 extension, so "clip" is saved as clip.mp4
                                // inside the recordings folder.
                                File newFile = new File(exportPath + "/" + filePathName + ".mp4");
                                Helper.copyFile(recordingFile, newFile);
                                // Scanning the copied file makes it show up in gallery apps.
                                Helper.scanMedia(context, newFile.getAbsolutePath());

                                listener.OnSaveSuccess(newFile.getAbsolutePath());
                            }

                            @Override
                            public void onPermissionDeny() {
                                String errorMessage = "Need external storage permission for saving video to gallery";
                                listener.OnSaveFailed(Error.PERMISSION_UNAVAILABLE, errorMessage);
                            }
                        });
            }

        } else {
            String errorMessage = "No recording available to save";
            listener.OnSaveFailed(Error.ACTIVE_RECORDING_UNAVAILABLE, errorMessage);
        }
    }

    @Override
    public void shareRecording(String text, String subject, IActionCompleteListener listener) {
        // Needs the same non-empty path check as saving.
        boolean canShareFile = mRecordingPath != null && !mRecordingPath.equals("");
        if (canShareFile) {
            Helper.shareVideo(mContext, mRecordingPath, text, subject);
            listener.OnSuccess();
        } else {
            String errorMessage = "No recording available";
            listener.OnFailure(Error.ACTIVE_RECORDING_UNAVAILABLE, errorMessage);
        }
    }

    // Helpers
    public void showMessage(final String message) {
        Log.w(TAG, message);
    }

    /**
     * Returns an empty list when the microphone is off, so the permission request then has nothing
     * to ask for.
     */
    private ArrayList<String> getRequiredPermissions(boolean isMicEnabled) {

        ArrayList<String> requiredPermissions = new ArrayList<>();

        if (isMicEnabled) {
            requiredPermissions.add(Manifest.permission.RECORD_AUDIO);
        }

        return requiredPermissions;
    }

    private String getPermissionDeniedForRecordingMessage(final boolean isMicEnabled) {

        String message = "Unknown";

        if (isMicEnabled && !Helper.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
            message = "Micorphone permission is not available.";
        }
        return message;
    }

    // Listener
    @Override
    public void onStartRecordingSuccess() {
        // Record is set before the caller hears of success, so isRecording is already true inside
        // its callback.
        setState(RecorderState.Record);
        if (mStartListener != null) {
            mStartListener.OnSuccess();
        }
    }

    @Override
    public void onStartRecordingFailed(String errorCode, String errorDescription) {
        if (mStartListener != null) {
            mStartListener.OnFailure(errorCode,errorDescription);
        }
        // Every failure callback also reaches the error listener, after the action's own listener.
        onRecordingFailed(errorCode, errorDescription);
    }

    @Override
    public void onPauseRecordingSuccess() {
        setState(RecorderState.Pause);
        if (mPauseListener != null) {
            mPauseListener.OnSuccess();
        }
    }

    @Override
    public void onPauseRecordingFailed(String errorCode, String errorDescription) {
        if (mPauseListener != null) {
            mPauseListener.OnFailure(errorCode,errorDescription);
        }
        onRecordingFailed(errorCode, errorDescription);
    }

    @Override
    public void onResumeRecordingSuccess() {
        setState(RecorderState.Record);
        if (mResumeListener != null) {
            mResumeListener.OnSuccess();
        }
    }

    @Override
    public void onResumeRecordingFailed(String errorCode, String errorDescription) {
        if (mResumeListener != null) {
            mResumeListener.OnFailure(errorCode,errorDescription);
        }
        onRecordingFailed(errorCode, errorDescription);
    }

    @Override
    public void onStopRecordingSuccess() {

        setState(RecorderState.Stop);
        if (mStopListener != null) {
            mStopListener.OnSuccess();
        }
    }

    @Override
    public void onStopRecordingFailed(String errorCode, String errorDescription) {

        // Even a failed stop, including a stop with nothing recording, leaves the state at Stop.
        setState(RecorderState.Stop);
        if (mStopListener != null) {
            mStopListener.OnFailure(errorCode,errorDescription);
        }
        onRecordingFailed(errorCode, errorDescription);
    }

    @Override
    public void onDiscardRecordingSuccess() {

        // Discarding returns to Invalid but keeps any earlier recording path; only flush clears
        // it.
        setState(RecorderState.Invalid);
        if (mDiscardListener != null) {
            mDiscardListener.OnSuccess();
        }
    }

    @Override
    public void onDiscardRecordingFailed(String errorCode, String errorDescription) {

        setState(RecorderState.Invalid);
        if (mDiscardListener != null) {
            mDiscardListener.OnFailure(errorCode,errorDescription);
        }
        onRecordingFailed(errorCode, errorDescription);
    }

    @Override
    public void onRecordingAvailable(String filePath) {

        // Stored before the availability listener runs, so open, save and share work inside that
        // callback.
        mRecordingPath = filePath;
        if (mAvailabilityListener != null) {
            mAvailabilityListener.OnAvailable(filePath);
        }
    }

    @Override
    public void onRecordingFailed(String errorCode, String errorDescription) {

        if (mErrorListener != null) {
            mErrorListener.OnError(errorCode,errorDescription);
        }
    }

    private void setState(RecorderState newState) {
        RecorderState oldState = mState;
        mState = newState;
        // Listeners hear only real changes: setting Pause while already paused calls nothing.
        if (newState != oldState && mStateChangeListener != null) {
            switch (newState) {
                case Prepare:
                    mStateChangeListener.OnPrepare();
                    break;
                case Record:
                    mStateChangeListener.OnRecord();
                    break;
                case Stop:
                    mStateChangeListener.OnStop();
                    break;
                case Pause:
                    mStateChangeListener.OnPause();
                    break;
                case Invalid:
                    mStateChangeListener.OnInvalid();
                    break;
                default:
                    // Unreachable for the five states listed; it fires only for a constant these
                    // cases do not cover.
                    throw new IllegalStateException("Unexpected state!");
            }
        }
    }
}
