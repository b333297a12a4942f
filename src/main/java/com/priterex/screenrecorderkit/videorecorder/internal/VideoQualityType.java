package com.priterex.screenrecorderkit.videorecorder.internal;

/**
 * The order must not change, because settings.videoQuality is read as an index into values().
 */
public enum VideoQualityType
{
    ///< Match with screen size
    QUALITY_MATCH_SCREEN_SIZE,

    ///< 1080p
    QUALITY_1080P,

    ///< 720p
    QUALITY_720P,

    ///< 480p
    QUALITY_480P,
}
