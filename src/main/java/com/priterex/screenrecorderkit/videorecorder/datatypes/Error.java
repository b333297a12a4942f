/*
 * Defines string error codes, each with a value equal to its field name, so a code reads the same
 * when it is logged or compared.
 */
package com.priterex.screenrecorderkit.videorecorder.datatypes;

/**
 * Error types that can be returned.
 */
public class Error {

    public static String ACTIVE_RECORDING_UNAVAILABLE = "ACTIVE_RECORDING_UNAVAILABLE";
    public static String RECORDING_IN_PROGRESS = "RECORDING_IN_PROGRESS";
    public static String PERMISSION_UNAVAILABLE = "PERMISSION_UNAVAILABLE";
    public static String FEATURE_UNAVAILABLE = "FEATURE_UNAVAILABLE";
    public static String API_UNAVAILABLE = "API_UNAVAILABLE";
    public static String UNKNOWN = "UNKNOWN";

}
