/*
 * Pairs each recorder action (start, pause, resume, stop, discard) with a success callback and a
 * failure callback that takes an error code and a message. It also has callbacks for an available
 * recording path and for a recording failure.
 */
package com.priterex.screenrecorderkit.videorecorder.interfaces;

public interface IVideoRecorderListener {

    void onStartRecordingSuccess();
    void onStartRecordingFailed(String errorCode, String errorMessage);

    void onPauseRecordingSuccess();
    void onPauseRecordingFailed(String errorCode, String errorMessage);

    void onResumeRecordingSuccess();
    void onResumeRecordingFailed(String errorCode, String errorMessage);

    void onStopRecordingSuccess();
    void onStopRecordingFailed(String errorCode, String errorMessage);

    void onDiscardRecordingSuccess();
    void onDiscardRecordingFailed(String errorCode, String errorMessage);

    void onRecordingAvailable(String path);
    void onRecordingFailed(String errorCode, String errorMessage);
}
