package com.priterex.screenrecorderkit.videorecorder.interfaces;

/**
 * pPath is the location of the saved file. On failure, the code comes from Error.
 */
public interface ISaveRecordingListener {

    /**
     * Called when file is saved successfully
     */
    void OnSaveSuccess(String pPath);

    /**
     * Called when save operation fails.
     */
    void OnSaveFailed(String pErrorCode, String pErrorMessage);
}
