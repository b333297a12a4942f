package com.priterex.screenrecorderkit.videorecorder.interfaces;

/**
 * Listener interface to call on action complete
 */
public interface IActionCompleteListener {
    void OnSuccess();
    /**
     * pErrorCode is normally one of the string constants defined in Error.
     */
    void OnFailure(String pErrorCode, String pErrorMessage);
}
