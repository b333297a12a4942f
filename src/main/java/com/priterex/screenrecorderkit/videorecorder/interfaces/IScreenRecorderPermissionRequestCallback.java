/*
 * Reports a screen-recording permission result: an Intent on grant, or an error code and message
 * on denial.
 */
package com.priterex.screenrecorderkit.videorecorder.interfaces;

import android.content.Intent;

public interface IScreenRecorderPermissionRequestCallback {
    void onScreenRecordingPermissionGranted(Intent permissionIntent);
    void onScreenRecordingPermissionDenied(String errorCode, String errorMessage);
}
