package com.priterex.screenrecorderkit.videorecorder.interfaces;

/**
 * Callback interface to call on recording availability
 */
public interface IRecordingAvailabilityListener {

    /**
     * Called when file is available to be used.
     */
    void OnAvailable(String pPath);

}
