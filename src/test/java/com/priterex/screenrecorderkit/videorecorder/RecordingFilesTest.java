/*
 * Checks what VideoRecorder does with a finished recording and how RecorderProfile picks capture
 * settings, all under Robolectric. setUp writes the AndroidHost.VIDEO bytes into the recordings
 * folder, yet open, save and share each fail with ACTIVE_RECORDING_UNAVAILABLE until
 * onRecordingAvailable names that file. Started intents are read back from the Activity's shadow.
 * Saves on newer Android go to MediaProvider, which keeps rows in a list and bytes in cache files.
 * The profile tests register camcorder profiles and screen qualifiers, then check the size, bit
 * rate and frame rate chosen.
 */
package com.priterex.screenrecorderkit.videorecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.priterex.screenrecorderkit.videorecorder.datatypes.Error;
import com.priterex.screenrecorderkit.videorecorder.datatypes.RecorderProfile;
import com.priterex.screenrecorderkit.videorecorder.datatypes.VideoRecorderSettings;
import com.priterex.screenrecorderkit.videorecorder.internal.VideoQualityType;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingFilesTest {

    private Activity activity;
    private VideoRecorder recorder;
    private File recording;
    /**
     * Records every callback as text, such as OnSuccess or OnFailure:<error>; tests clear it
     * between phases so each assertion sees only its own calls.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() throws Exception {
        activity = AndroidHost.newActivity();
        recorder = VideoRecorder.getInstance(activity, new VideoRecorderSettings());
        // contentUri builds its path from this same file name, so the two must change together.
        recording = new File(Helper.getRecordingsFolder(activity, false) + "/1700000000000.mp4");
        Helper.makePathValid(recording.getPath());
        Files.write(recording.toPath(), AndroidHost.VIDEO);
    }

    /**
     * The Uri the file provider is expected to hand out: the provider authority, then the
     * recordings path and the file name written in setUp.
     */
    private Uri contentUri() {
        return Uri.parse("content://" + Helper.getFileProviderAuthoityName(activity) + "/recordings/1700000000000.mp4");
    }

    @Test
    public void openShowsTheRecordingThroughTheFileProvider() throws Exception {
        // No recording has been made available yet, so open must fail through the callback and
        // start nothing.
        recorder.openRecording(calls);
        assertEquals(Collections.singletonList("OnFailure:" + Error.ACTIVE_RECORDING_UNAVAILABLE), calls.list());

        calls.clear();
        // This call is what makes the file the active recording; the file existing on disk is not
        // enough, as the failure above shows.
        recorder.onRecordingAvailable(recording.getPath());
        recorder.openRecording(calls);
        assertEquals(Collections.singletonList("OnSuccess"), calls.list());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(contentUri(), view.getData());
        assertEquals("video/mp4", view.getType());
        // The flags must equal exactly the read grant, so any other flag added to the intent fails
        // here.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
        // Reading through the content resolver proves the Uri resolves to the recording's own
        // bytes.
        assertArrayEquals(AndroidHost.VIDEO, activity.getContentResolver().openInputStream(view.getData()).readAllBytes());
    }

    @Test
    public void saveWritesAPendingMediaStoreVideoUnderTheAppsMovies() throws Exception {
        recorder.saveRecording("clip", calls);
        assertEquals(Collections.singletonList("OnSaveFailed:" + Error.ACTIVE_RECORDING_UNAVAILABLE), calls.list());

        calls.clear();
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        recorder.onRecordingAvailable(recording.getPath());
        recorder.saveRecording("clip", calls);
        // An empty title is accepted; its row gets a 13-digit display name, checked at the end.
        recorder.saveRecording("", calls);
        // Ids come from MediaProvider.insert counting rows, so the first save reports media/1 and
        // the second media/2; the reported text is the path of the row's Uri.
        assertEquals(Arrays.asList("OnSaveSuccess:/external_primary/video/media/1",
                "OnSaveSuccess:/external_primary/video/media/2"), calls.list());
        ContentValues clip = media.rows.get(0);
        assertEquals("clip", clip.getAsString(MediaStore.Video.Media.DISPLAY_NAME));
        assertEquals("video/mp4", clip.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals("Movies/" + Helper.getApplicationName(activity), clip.getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        // Reads 0 because update merges later values into the inserted row, so the row holds the
        // last value the recorder set.
        assertEquals(0, (int) clip.getAsInteger(MediaStore.Video.Media.IS_PENDING));
        // file(1) holds the bytes written through the first row's Uri.
        assertArrayEquals(AndroidHost.VIDEO, Files.readAllBytes(media.file(1).toPath()));
        assertTrue(media.rows.get(1).getAsString(MediaStore.Video.Media.DISPLAY_NAME).matches("\\d{13}"));
    }

    @Test
    public void saveBeforeApi29CopiesToTheExportFolderOnceStorageIsGranted() throws Exception {
        // Makes the recorder take its pre-API-29 path, which copies into public storage instead of
        // inserting a media store row.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        recorder.onRecordingAvailable(recording.getPath());
        recorder.saveRecording("clip", calls);
        // The save succeeds once this grant arrives; the single callback afterwards shows nothing
        // else was reported before it.
        AndroidHost.answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                Helper.getApplicationName(activity) + "/clip.mp4");
        assertEquals(Collections.singletonList("OnSaveSuccess:" + copy.getAbsolutePath()), calls.list());
        assertArrayEquals(AndroidHost.VIDEO, Files.readAllBytes(copy.toPath()));
        // The copied file must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getAbsolutePath()));
    }

    @Test
    public void shareSendsTheRecordingWithTheTextAndSubject() throws Exception {
        recorder.shareRecording("Look", "My recording", calls);
        assertEquals(Collections.singletonList("OnFailure:" + Error.ACTIVE_RECORDING_UNAVAILABLE), calls.list());

        calls.clear();
        recorder.onRecordingAvailable(recording.getPath());
        recorder.shareRecording("Look", "My recording", calls);
        assertEquals(Collections.singletonList("OnSuccess"), calls.list());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as EXTRA_INTENT; the first shareRecording
        // argument becomes the text and the second the subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(contentUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("My recording", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Registers a profile for camera 0 at the given quality, frame size and bit rate, with frame
     * rate 24 and fixed audio values; profiles added in one test stay registered for its later
     * lookups.
     */
    private static void camcorder(int quality, int width, int height, int bitRate) {
        ShadowCamcorderProfile.addProfile(0, quality,
                ShadowCamcorderProfile.createProfile(0, quality, 2, 2, bitRate, 24, width, height, 3, 96000, 44100, 2));
    }

    @Test
    public void profileFallsToTheNextQualityAndFitsTheScreen() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // A portrait screen of 1000 by 2000 pixels, since at mdpi one dp is one pixel.
        RuntimeEnvironment.setQualifiers("w1000dp-h2000dp-mdpi");

        camcorder(CamcorderProfile.QUALITY_LOW, 176, 144, 200000);
        // Only LOW exists, so a 480P request falls back to it; its 176x144 frame turns to 144x176
        // for the portrait screen, and the 200000 profile rate comes out as 400000 at factor 1.
        RecorderProfile low = RecorderProfile.getRecorderProfile(activity, VideoQualityType.QUALITY_480P, 1f);
        assertEquals(Arrays.asList(CamcorderProfile.QUALITY_LOW, 144, 176, 400000, 24),
                Arrays.asList(low.profileQuality, low.width, low.height, low.videoBitRate, low.videoFrameRate));

        camcorder(CamcorderProfile.QUALITY_480P, 720, 480, 2000000);
        // With LOW and 480P registered, a 1080P request gets 480P; 720x480 turns to 480x720, and
        // factor 0.5 gives 800000 from the profile's 2000000.
        RecorderProfile portrait = RecorderProfile.getRecorderProfile(activity, VideoQualityType.QUALITY_1080P, 0.5f);
        assertEquals(Arrays.asList(CamcorderProfile.QUALITY_480P, 480, 720, 800000),
                Arrays.asList(portrait.profileQuality, portrait.width, portrait.height, portrait.videoBitRate));
        // A negative factor keeps the profile's own 2000000 bit rate.
        RecorderProfile ownRate = RecorderProfile.getRecorderProfile(activity, VideoQualityType.QUALITY_480P, -1f);
        assertEquals(2000000, ownRate.videoBitRate);

        camcorder(CamcorderProfile.QUALITY_720P, 1280, 720, 5000000);
        // Only the orientation changes, so the 720P frame stays 1280x720; factor 0 gives 1000000
        // from 5000000, not zero.
        RuntimeEnvironment.setQualifiers("+land");
        RecorderProfile landscape = RecorderProfile.getRecorderProfile(activity, VideoQualityType.QUALITY_1080P, 0f);
        assertEquals(Arrays.asList(CamcorderProfile.QUALITY_720P, 1280, 720, 1000000),
                Arrays.asList(landscape.profileQuality, landscape.width, landscape.height, landscape.videoBitRate));

        camcorder(CamcorderProfile.QUALITY_1080P, 1920, 1080, 9000000);
        // The 640 by 360 screen is smaller than the 1920x1080 profile, so the frame shrinks to the
        // screen and 9000000 comes out as 8000000.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-mdpi");
        RecorderProfile small = RecorderProfile.getRecorderProfile(activity, VideoQualityType.QUALITY_1080P, 1f);
        assertEquals(Arrays.asList(CamcorderProfile.QUALITY_1080P, 640, 360, 8000000),
                Arrays.asList(small.profileQuality, small.width, small.height, small.videoBitRate));
    }

    @Test
    public void withoutACamcorderProfileTheScreenSizeAt4MbpsAnd30fps() {
        // This test registers no camera or profile, so quality is -1, the size is the screen's
        // 400x800, and the rate stays 4000000 at 30 fps despite factor 0.5.
        RuntimeEnvironment.setQualifiers("w400dp-h800dp-mdpi");
        RecorderProfile profile = RecorderProfile.getRecorderProfile(activity, VideoQualityType.QUALITY_720P, 0.5f);
        assertEquals(Arrays.asList(-1, 400, 800, 4000000, 30),
                Arrays.asList(profile.profileQuality, profile.width, profile.height, profile.videoBitRate, profile.videoFrameRate));
    }

    /** The system's media store, which Robolectric lacks: keeps each row's values and written bytes. */
    public static class MediaProvider extends ContentProvider {
        /**
         * One entry per insert in order, so the row with id n sits at index n - 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        File file(long id) {
            return new File(getContext().getCacheDir(), "media-" + id);
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Query, type and delete give empty answers; the tests read rows and files directly.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // Ids are the row count after adding, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges into the existing row instead of replacing it; an id with no row throws
            // IndexOutOfBoundsException.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the id's cache file in the caller's mode, so bytes a save writes there can be
            // read back through file(id).
            return ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
