/*
 * Checks whether a screen-capture permission result can still produce a media projection, by
 * trying to create one and stopping it at once.
 */
package com.priterex.screenrecorderkit.videorecorder.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.Log;

/**
 * {@hide}
 */
public class MediaProjectionUtility{

    public static boolean isTokenReusable(Context context, Intent data){
        try{
            MediaProjectionManager projectionManager = (MediaProjectionManager)
                    context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // Any failure, including a null service or a null projection reaching stop(), falls
            // into the catch and reports false; a successful check stops the projection so it is
            // not left running.
            MediaProjection projection = projectionManager.getMediaProjection(Activity.RESULT_OK, data);
            projection.stop();
            Log.d("MediaProjectionUtility", "Token is reusable!");
            return true;
        }catch (Exception exception){
            Log.e("MediaProjectionUtility", "Token not reusable!");
            return false;
        }
    }
}
