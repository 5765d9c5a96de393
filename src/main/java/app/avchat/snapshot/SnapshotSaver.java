package app.avchat.snapshot;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the latest frame of the local video of a call as a JPEG in the cache, one file per key,
 * for the snapshot check to upload.
 */
public class SnapshotSaver {
    private static final SnapshotSaver INSTANCE = new SnapshotSaver();

    public static SnapshotSaver getInstance() {
        return INSTANCE;
    }

    public File file(Context context, long key) {
        return new File(new File(context.getCacheDir(), "snapshot"), key + ".jpg");
    }

    public boolean save(Context context, long key, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File file = file(context, key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }
}
