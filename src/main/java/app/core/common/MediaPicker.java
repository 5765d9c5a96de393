package app.core.common;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

import app.lib.common.CameraUtils;

/** Picks or takes photos for a chat and prepares them for sending. */
public class MediaPicker {

    /** Each picked image that exists, in turn. */
    public static void compressImages(Activity activity, List<String> paths, DataCallback<File> callback) {
        for (String path : paths) {
            compressImage(activity, new File(path), callback);
        }
    }

    public static void compressImage(Activity activity, File file, DataCallback<File> callback) {
        if (file.exists()) {
            callback.onSuccess(file);
        } else {
            callback.onCancel();
        }
    }

    /** The camera writes to a file whose path is kept under "take_photo". */
    public static void takePhoto(Activity activity, int requestCode) {
        CameraUtils.openCamera(activity, requestCode);
    }

    public static void pickImages(Fragment fragment, int max, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        fragment.startActivityForResult(intent, requestCode);
    }
}
