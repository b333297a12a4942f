/*
 * Builds a RecorderProfile that holds the frame size, video bit rate, frame rate and quality level
 * for screen recording. getRecorderProfile asks getCamCorderProfile for a camcorder profile at the
 * preferred quality, or the next lower one that is available. It sizes the frame from that
 * profile, the raw screen size and the orientation. It takes the bit rate from
 * getPreferredBitRate, which uses bitRateFactor to place it inside a per-quality range from
 * bitRateMapping. When no camcorder profile is found, it falls back to the screen size, 4,000,000
 * bits per second and 30 frames per second. The returned fields are public and mutable.
 */
package com.priterex.screenrecorderkit.videorecorder.datatypes;

import android.content.Context;
import android.graphics.Point;
import android.media.CamcorderProfile;
import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.VideoCapabilities;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Range;

import com.priterex.screenrecorderkit.videorecorder.internal.VideoQualityType;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Representation for all recorder properties.
 */
public class RecorderProfile {

    /**
     * Bit-rate bounds in bits per second, keyed by CamcorderProfile quality constant; a quality
     * missing here keeps the camcorder profile's own bit rate.
     */
    private final static Map<Integer, Range<Integer>> bitRateMapping = new HashMap<>();
    public int width;
    public int height;
    public int videoBitRate;
    public int videoFrameRate;
    public int profileQuality;

    static {
        bitRateMapping.put(CamcorderProfile.QUALITY_HIGH, new Range<>(4000000, 8000000));
        bitRateMapping.put(CamcorderProfile.QUALITY_1080P, new Range<>(4000000, 8000000));
        bitRateMapping.put(CamcorderProfile.QUALITY_720P, new Range<>(1000000, 4000000));
        bitRateMapping.put(CamcorderProfile.QUALITY_480P, new Range<>(400000, 1200000));
        bitRateMapping.put(CamcorderProfile.QUALITY_LOW, new Range<>(100000, 400000));
    }


    /**
     * A negative bitRateFactor keeps the camcorder profile's bit rate; otherwise the bit rate is
     * interpolated within the quality's range, e.g. 720P with 0.5 gives 1,000,000 + 3,000,000 *
     * 0.5 = 2,500,000, and factors above 1 are not clamped.
     */
    public static RecorderProfile getRecorderProfile(Context context, VideoQualityType preferredQuality, float bitRateFactor) {

        // This block only probes and logs the encoder's supported sizes, then releases the encoder.
        // Its results are never applied to the profile, and an IOException here is printed and
        // ignored.
        try {
            MediaCodec mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_MPEG4);
            CodecCapabilities capabilities = null;
            System.out.println("Supported media types : " + Arrays.toString(mediaCodec.getCodecInfo().getSupportedTypes()));
            try {
                capabilities = mediaCodec.getCodecInfo().getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_MPEG4);
            } catch (Exception e) {
                Log.w("Recording profile",  "Failed fetching mp4 capability! Using Mpeg2");
                capabilities = mediaCodec.getCodecInfo().getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_MPEG2);
            }
            VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
            Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
            Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
            Log.d("Recording profile",  "Width [" + widthRange.getLower() + " , " + widthRange.getUpper()+ "]");
            Log.d("Recording profile",  "Height [" + heightRange.getLower() + " , " + heightRange.getUpper()+ "]");
            mediaCodec.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // May be null, in which case the else branch below applies default settings.
        CamcorderProfile camcorderProfile = getCamCorderProfile(preferredQuality);
        Log.d("Recorder Profile",  "Preferred Type : " + preferredQuality);

        RecorderProfile recorderProfile = new RecorderProfile();

        Point rawScreenSize = Helper.getRawScreenSize(context);
        boolean isLandscape= Helper.isLandscape(context);

        if(camcorderProfile != null) {
            Log.d("Recorder Profile",  "Camcorder profile : " + camcorderProfile.quality);
            // For screen-size matching the frame is the raw screen size, and the camcorder profile
            // only supplies the bit rate, frame rate and quality.
            if(preferredQuality == VideoQualityType.QUALITY_MATCH_SCREEN_SIZE)
            {
                recorderProfile.width =rawScreenSize.x;
                recorderProfile.height =rawScreenSize.y;
            }
            else
            {
                Log.d("RecorderProfile", "Bit rate : " + camcorderProfile.audioBitRate + " " +
                        "Sample Rate : " + camcorderProfile.audioSampleRate +
                        " Channels : " + camcorderProfile.audioChannels);
                // Get screen size, calculate target values
                int targetWidth = (isLandscape ? camcorderProfile.videoFrameWidth : camcorderProfile.videoFrameHeight);
                // In portrait the profile's width and height are swapped, e.g. a 1920x1080 profile
                // becomes a 1080x1920 target.
                int targetHeight = (isLandscape ? camcorderProfile.videoFrameHeight : camcorderProfile.videoFrameWidth);
                int maxWidth = (isLandscape ? rawScreenSize.y : rawScreenSize.x);
                int maxHeight = (isLandscape ? rawScreenSize.x : rawScreenSize.y);

                // Check if supported, use best fit
                if (targetWidth >= rawScreenSize.x && targetHeight >= rawScreenSize.y) {
                    // The profile frame covers the screen in both dimensions, so the screen size
                    // is used rather than the larger frame.
                    recorderProfile.width = rawScreenSize.x;
                    recorderProfile.height = rawScreenSize.y;
                    Log.d("RecorderProfile", "Setting the screen size : " + rawScreenSize.x + "   " + rawScreenSize.y);

                } else {
                    // Otherwise the oriented profile frame is used as it is; e.g. a portrait
                    // screen of 1080x2340 with a target of 1080x1920 fails the height test and
                    // gives 1080x1920.
                    recorderProfile.width = targetWidth;
                    recorderProfile.height = targetHeight;
                }
            }

            // Keyed by the quality actually obtained, which can be lower than the one requested
            // after fallback.
            recorderProfile.videoBitRate = getPreferredBitRate(camcorderProfile.quality, camcorderProfile.videoBitRate, bitRateFactor);
            recorderProfile.videoFrameRate = camcorderProfile.videoFrameRate;
            recorderProfile.profileQuality = camcorderProfile.quality;
        }
        else
        {
            Log.e("RecorderProfile", "Didn't find any camcorder profiles. Setting default settings");
            recorderProfile.width = rawScreenSize.x;
            recorderProfile.height = rawScreenSize.y;
            recorderProfile.videoBitRate = 4000000;
            recorderProfile.videoFrameRate = 30;
            // -1 marks that no camcorder profile was available.
            recorderProfile.profileQuality = -1;

        }

        return recorderProfile;
    }


    /**
     * Tries the requested quality, then each lower one in turn through case fall-through, and
     * returns the first non-null profile; screen-size matching starts at 1080P. Qualities not
     * named in a case, and any exception, end at QUALITY_LOW.
     */
    private static CamcorderProfile getCamCorderProfile(VideoQualityType quality)
    {
        try {

            switch (quality)
            {
                case QUALITY_MATCH_SCREEN_SIZE:
                case QUALITY_1080P:

                    //FHD
                    CamcorderProfile camcorderProfileF = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                    if (camcorderProfileF != null) {
                        return camcorderProfileF;
                    }
                case QUALITY_720P:
                {
                    // HD
                    CamcorderProfile camcorderProfileH = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                    if (camcorderProfileH != null) {
                        return camcorderProfileH;
                    }
                }
                case QUALITY_480P:
                {
                    // SD
                    CamcorderProfile camcorderProfileS = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                    if (camcorderProfileS != null) {
                        return camcorderProfileS;
                    }

                }
            }

        } catch (Exception e) {
            Log.e("Recorder Profile", e.getMessage());
        }
        //LOW
        return CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
    }

    /**
     * videoQualityMode is a CamcorderProfile quality constant; videoBitRate is returned unchanged
     * when the factor is negative or the quality has no range.
     */
    private static int getPreferredBitRate(int videoQualityMode,int videoBitRate,float bitRateFactor) {
        if(bitRateFactor <0)
        {
            return videoBitRate;
        }
        Range<Integer> range = bitRateMapping.get(videoQualityMode);
        if(range == null)
        {
            return videoBitRate;
        }
        // Linear interpolation truncated to int, where factor 0 gives the lower bound and 1 the
        // upper; e.g. 480P with 0.25 gives 400,000 + 800,000 * 0.25 = 600,000.
        return (int)(range.getLower() + (range.getUpper() - range.getLower()) * bitRateFactor);
    }
    @Override
    public String toString() {
        return "Width : "+width+" Height : "+height+" Bitrate : "+videoBitRate+" FrameRate : "+videoFrameRate;
    }
}
