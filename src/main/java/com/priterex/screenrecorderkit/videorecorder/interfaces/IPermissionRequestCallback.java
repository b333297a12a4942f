/*
 * Callback with one method for a granted permission request and one for a denied one.
 */
package com.priterex.screenrecorderkit.videorecorder.interfaces;

public interface IPermissionRequestCallback {

    void onPermissionGrant();
    void onPermissionDeny();
}
