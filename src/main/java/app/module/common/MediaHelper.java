package app.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import app.core.common.DataCallback;
import common.PrefsStore;

/**
 * Taking a photo (the camera writes to a file whose path is kept under "take_photo") and picking
 * images through the system's pickers; images are sent as they are (no compression).
 */
public class MediaHelper {

    public static void takePhoto(Activity activity, int requestCode) {
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        PrefsStore.put("take_photo", file.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImages(Activity activity, int count, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void compressImage(Context context, File file, DataCallback<File> callback) {
        if (file.exists()) {
            callback.onSuccess(file);
        } else {
            callback.onFailure();
        }
    }

    public static void compressImages(Context context, List<String> paths, DataCallback<File> callback) {
        for (String path : paths) {
            compressImage(context, new File(path), callback);
        }
    }
}
