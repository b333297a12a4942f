package com.priterex.screenrecorderkit.videorecorder.interfaces;

public interface IScreenRecorder {

    /*
        Configuration of Recorder Specific Actions
     */

    /**
     * Prepares the recorder.
     * */
    void prepareRecording(IActionCompleteListener pCallback);

    /**
     * Start the recording.
     */
    void startRecording(IActionCompleteListener pCallback);

    /**
     * Pause current recording.
     */
    void pauseRecording(IActionCompleteListener pCallback);

    /**
     * Resumes paused recording.
     */
    void resumeRecording(IActionCompleteListener pCallback);

    /**
     * Stops recording.
     */
    void stopRecording(IActionCompleteListener pCallback);

    /**
     * Stops recording and discards
     */
    void discardRecording(IActionCompleteListener pCallback);

    /**
     * Returns true only while actively recording, as opposed to preparing, paused or stopped.
     */
    boolean isRecording();

    /**
     * Opens recording.
     */
    void openRecording(IActionCompleteListener pCallback);

    /**
     * Saves the recording.
     */
    void saveRecording(String pName, ISaveRecordingListener pCallback);

    /***
     * Shares the recording.
     */
    void shareRecording(String pName, String pMimeType, IActionCompleteListener pCallback);


    /**
     * Returns true if the recorder is not in use anywhere, can call start, false if recording is in progress
     */
    boolean canRecord();


    /*
        Helper methods
     */

    /**
     * Set callback type to get notified on state change.
     */
    void setStateChangeListener(IRecorderStateChangeListener pCallback);

    /**
     * Set callback type to get notified when recording is available
     */
    void setAvailabilityListener(IRecordingAvailabilityListener pListener);

    /**
     * Set callback type to get notified on error.
     */
    void setOnErrorListener(IRecorderErrorListener pListener);


    /**
     * Flush the current session.
     * Helper method to keep the recorder in initial state fresh.
     */
    void flush();
}
