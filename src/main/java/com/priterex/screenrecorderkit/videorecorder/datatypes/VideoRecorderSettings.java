/*
 * Mutable holder of recording options; serviceMessage starts empty and the other fields take Java
 * defaults.
 */
package com.priterex.screenrecorderkit.videorecorder.datatypes;

public class VideoRecorderSettings {
    public int videoQuality;
    public boolean enableMicrophone;
    public float customBitrateFactor;
    public boolean prioritiseAppAudio;
    public String serviceMessage = ""; //Service message
}
