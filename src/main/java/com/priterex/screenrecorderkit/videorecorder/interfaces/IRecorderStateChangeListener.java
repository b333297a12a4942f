package com.priterex.screenrecorderkit.videorecorder.interfaces;

/**
 * Helper interface that can be used to get notified on state change of recorder.
 */
public interface IRecorderStateChangeListener {

    /**
     * There is one callback per RecorderState value, and each is invoked when that state is
     * entered.
     */
    void OnInvalid();
    void OnPrepare();
    void OnRecord();
    void OnPause();
    void OnStop();
}
