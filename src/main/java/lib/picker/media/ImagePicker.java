/*
 * Picks one image for a screen and uploads it. showPicker() starts a GET_CONTENT request for
 * images under REQUEST_PICK. The screen must pass its activity result to onActivityResult, which
 * turns the result into a file path, copying a content uri into the cache first. onActivityResult
 * then reports the path as picked, uploads it through ImageUploader and reports the url or the
 * error. Results are ignored until a listener is set. SimpleListener maps these steps onto the
 * voice-room screen's names, and pick and handleActivityResult call showPicker and
 * onActivityResult.
 */
package lib.picker.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.List;

import app.core.feature.upload.UploadCallback;
import app.core.feature.upload.UploadResult;
import app.lib.biz.upload.ImageUploader;

/**
 * The paths of the images a picker handed back: the "paths" extra, else the picked uri(s). An
 * instance picks one image for a screen: showPicker() opens the device's picker, and the picked
 * image, handed back through the activity result, is uploaded; the listener hears of each step.
 */
public class ImagePicker {
    /**
     * The "paths" extra wins. Otherwise the data uri's path is used, and with neither the list is
     * empty. For a content uri the path is the uri's own path, not a file.
     */
    public static List<String> obtainPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data.getStringArrayListExtra("paths") != null) {
            paths.addAll(data.getStringArrayListExtra("paths"));
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            paths.add(uri.getPath());
        }
        return paths;
    }

    /**
     * The request code that onActivityResult compares against, so results for other requests pass
     * through.
     */
    public static final int REQUEST_PICK = 0x1a7;
    private final Activity activity;
    /**
     * Null until one of the setListener overloads runs; until then onActivityResult drops every
     * result.
     */
    private Listener listener;

    public interface Listener {
        void onImagesUploaded(List<String> urls);

        void onImageUploaded(String url);

        void onUploadFailed(String error);

        void onImagePicked(String path);
    }

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showPicker() {
        // Lets the user pick from any app that offers image content. The result arrives in the
        // activity's onActivityResult, which has to forward it here.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    /** Takes the first picked image of a result for this picker and uploads it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops on a foreign request code, a cancel, no data or no listener, and reports nothing.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || listener == null) {
            return;
        }
        // Uses the Context overload so that a content uri is copied into a readable file.
        List<String> paths = obtainPaths(activity, data);
        // Empty when nothing was picked or the copy failed; the listener then hears nothing.
        if (paths.isEmpty()) {
            return;
        }
        // Only the first path is reported and uploaded, even when the "paths" extra holds several.
        listener.onImagePicked(paths.get(0));
        ImageUploader.upload(activity, paths.get(0), new UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                // A null result is reported as a null url.
                listener.onImageUploaded(result == null ? null : result.url);
            }

            @Override
            public void onFailure(Exception exception) {
                // The reported error is the exception's message, which can be null.
                listener.onUploadFailed(exception.getMessage());
            }
        });
    }

    /** As obtainPaths(data), with a picked content uri, which has no file path, copied into the cache first. */
    public static List<String> obtainPaths(Context context, Intent data) {
        List<String> paths = obtainPaths(data);
        Uri uri = data.getData();
        // Applies only when there is no "paths" extra and the uri has the content scheme. A file
        // uri keeps the uri.getPath() result.
        if (data.getStringArrayListExtra("paths") == null && uri != null && "content".equals(uri.getScheme())) {
            // Drops the uri path found by obtainPaths(data); the copied file's path replaces it,
            // or nothing does if the copy fails.
            paths.clear();
            String path = copyToCache(context, uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The extension comes from the content's MIME type. For example, image/png gives
        // "picked_<millis>.png"; an unknown type gives a name with no extension.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + (extension == null ? "" : "." + extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can give null; the result is then a null path.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The listener as the voice-room screen names its steps: picked, uploading, uploaded. */
    public interface SimpleListener {
        void onImageSelected(String url);

        void onUploading(String path);

        void onImagesSelected(List<String> paths);

        void onImagePicked(String path);
    }

    /**
     * Replaces any earlier listener with an adapter. A picked path goes to onImagePicked and then
     * onUploading, a non-null uploaded url goes to onImageSelected, and upload failures are
     * dropped.
     */
    public void setListener(SimpleListener simple) {
        setListener(new Listener() {
            @Override
            public void onImagesUploaded(List<String> urls) {
                simple.onImagesSelected(urls);
            }

            @Override
            public void onImageUploaded(String url) {
                if (url != null) {
                    simple.onImageSelected(url);
                }
            }

            @Override
            public void onUploadFailed(String error) {
            }

            @Override
            public void onImagePicked(String path) {
                simple.onImagePicked(path);
                simple.onUploading(path);
            }
        });
    }

    public void pick() {
        showPicker();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
