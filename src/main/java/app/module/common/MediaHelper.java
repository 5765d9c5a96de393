package app.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

import app.core.common.DataCallback;
import app.lib.common.CameraUtils;

/**
 * Taking a photo (the camera writes to a file whose path is kept under "take_photo") and picking
 * images through the system's pickers; images are sent as they are (no compression).
 */
public class MediaHelper {

    public static void takePhoto(Activity activity, int requestCode) {
        CameraUtils.openCamera(activity, requestCode);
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
