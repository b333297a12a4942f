/*
 * Static helpers the recorder uses to read display metrics, check and request runtime permissions,
 * build recording folder paths, copy files, and keep the media store and sharing in step with
 * files on disk. No method keeps any state. shareVideo and getFileProviderAuthoityName build the
 * same authority from the package name, so a shared file must lie in a folder that provider
 * serves, such as the non-export recordings folder. Permission requests return at once, and the
 * outcome reaches the caller later through the given callback.
 */
package com.priterex.screenrecorderkit.videorecorder.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.priterex.screenrecorderkit.videorecorder.interfaces.IPermissionRequestCallback;
import com.priterex.screenrecorderkit.videorecorder.internal.PermissionRequestFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * {@hide}
 */
public class Helper {

    /**
     * Log tag for the permission message and for copy failures.
     */
    private static final String TAG = "Helper";

    /**
     * Full size of the default display in pixels, system bars included, as the screen is turned
     * now.
     */
    public static Point getRawScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static boolean isLandscape(Context context) {
        // Reads the current configuration, so the result follows rotations; square or undefined
        // orientations count as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getDensityDpi(Context context) {
        // Dots per inch from the current display metrics; 160 is the platform's baseline density.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The authority of FileProviderExtended as the manifest declares it.
     */
    public static String getFileProviderAuthoityName(Context context) {
        // For a package named pkg this gives "pkg.screenrecorder.fileprovider". If no provider
        // with this authority is declared, FileProvider.getUriForFile in shareVideo cannot resolve
        // it.
        return context.getPackageName() + ".screenrecorder.fileprovider";
    }

    public static String getApplicationName(Context context) {
        // loadLabel falls back to the package name when the app has no label. The result also
        // names the export folder.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted. When no permissions are passed, the
        // loop does nothing and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for one runtime permission through PermissionRequestFragment; the message says why it
     * is needed.
     */
    public static void requestPermission(Context context, String permission, String message, IPermissionRequestCallback callback) {
        // The message goes only to the debug log; nothing here shows it to the user.
        Log.d(TAG, message);
        // The single permission is passed as a one-element list. The method returns before the
        // user answers.
        PermissionRequestFragment.requestPermissions(context, new ArrayList<>(Collections.singletonList(permission)), callback);
    }

    /**
     * Recordings are kept in the app's own movies folder, which FileProviderExtended serves. The
     * export folder is the shared Movies/<application name>, where saved copies go before API 29.
     */
    public static String getRecordingsFolder(Context context, boolean forExport) {
        // For an app labelled Recorder this gives the public Movies folder plus "/Recorder". The
        // folder is not created here; makePathValid does that for a file path inside it.
        if (forExport) {
            File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            return movies.getAbsolutePath() + "/" + getApplicationName(context);
        }
        // The app-specific folder needs no storage permission and is removed with the app.
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    /**
     * Creates the folders that the path needs.
     */
    public static void makePathValid(String path) {
        // Only the parent is created, because the path names a file: for "/a/b/c.mp4" the folders
        // /a/b are made, never a folder called c.mp4. A bare file name has no parent, so nothing
        // is made.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            // The result of mkdirs is not checked; it is also false when the folders already
            // exist.
            parent.mkdirs();
        }
    }

    public static void copyFile(File source, File destination) {
        // Both streams are closed on every exit. Opening the destination creates the file or
        // truncates an existing one.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are written, so a final short chunk is not padded
                // out to 8192 bytes.
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The IOException is logged and not rethrown. The destination may then hold the bytes
            // written before the failure.
            Log.e(TAG, "Copy failed : " + e);
        }
    }

    public static void scanMedia(Context context, String path) {
        // Scans one file as video/mp4 with no completion listener, so the method returns before
        // the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);
    }

    public static void shareVideo(Context context, String path, String text, String subject) {
        // getUriForFile maps the path onto one of the provider's configured folders and throws
        // IllegalArgumentException for a path outside them.
        Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthoityName(context), new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Removes the file's media store entry, if it has one, and the file itself.
     */
    public static void deleteFileFromMediaStore(Context context, File file) {
        // Deletes every row of the external files collection whose DATA column equals the absolute
        // path. When no row matches, nothing is deleted and no error is raised.
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        // The file is removed even when no media store row matched. The result of delete is not
        // checked.
        if (file.exists()) {
            file.delete();
        }
    }
}
