package com.priterex.screenrecorderkit.videorecorder;

import android.app.Activity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Android's part in the tests: what the system and the user do around the library.
 */
public class AndroidHost {

    /** A started Activity, and no recorder left from an earlier test. */
    public static Activity newActivity() throws Exception {
        Field instance = VideoRecorder.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
