package app.lib.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import common.PrefsStore;

/**
 * Opens the system camera to take one photo into the app's cache; the file's path is kept under
 * "take_photo" for the caller to read once the camera reports back.
 */
public class CameraUtils {

    public static void openCamera(Activity activity, int requestCode) {
        File dir = new File(activity.getCacheDir(), "photos");
        dir.mkdirs();
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        PrefsStore.putString("take_photo", photo.getAbsolutePath());
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
