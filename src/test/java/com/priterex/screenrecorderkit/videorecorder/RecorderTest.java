package com.priterex.screenrecorderkit.videorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ProviderInfo;

import com.priterex.screenrecorderkit.videorecorder.datatypes.VideoRecorderSettings;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    private Activity activity;
    private VideoRecorderSettings settings;

    @Before
    public void setUp() throws Exception {
        activity = AndroidHost.newActivity();
        settings = new VideoRecorderSettings();
        settings.serviceMessage = "Recording the screen";
    }

    @Test
    public void getInstanceGivesOneRecorderThatCanRecordOnThisHost() throws Exception {
        VideoRecorder recorder = VideoRecorder.getInstance(activity, settings);
        assertSame(recorder, VideoRecorder.getInstance(activity, new VideoRecorderSettings()));
        assertTrue(recorder.canRecord());
        assertNotNull(AndroidHost.field(recorder, "screenRecorderController"));

        // The library's manifest and resources reach the host.
        assertEquals("com.priterex.screenrecorderkit.videorecorder", activity.getPackageName());
        ProviderInfo provider = activity.getPackageManager()
                .resolveContentProvider(Helper.getFileProviderAuthoityName(activity), 0);
        assertEquals("com.priterex.screenrecorderkit.videorecorder.extensions.FileProviderExtended", provider.name);
        assertNotEquals(0, activity.getResources().getIdentifier("replaykit_service_icon", "raw", activity.getPackageName()));
    }
}
