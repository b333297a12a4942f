package com.priterex.screenrecorderkit.videorecorder.datatypes;

/**
 * Different states of the recorder.
 */
public enum RecorderState {
    /**
     * Invalid is the state before preparation or after a failure, and it has a matching OnInvalid
     * callback.
     */
    Invalid,

    Prepare,

    Record,

    Pause,

    Stop
}
