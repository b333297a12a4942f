package com.priterex.screenrecorderkit.videorecorder.interfaces;

/**
 * Interface to handle error in recording.
 */
public interface IRecorderErrorListener {
    
    /**
     * Reports failures that occur outside a specific action call, with an Error code.
     */
    void OnError(String pErrorCode, String pErrorMessage);
}
