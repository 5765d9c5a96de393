/*
 * Copies an InputStream into a file, first creating the file and any missing parent directories,
 * with an optional listener for fractional progress. Once past the guard, the input and output
 * streams are closed on every path, and failures come back as false rather than as an exception.
 */
package app.util.io;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileIoUtils {
    // byte buffer size: 524288
    public static int BUFFER_SIZE = 0x80000;

    /**
     * Overwrites rather than appends. A blank path maps to a null File, which createFile rejects,
     * so this returns false.
     */
    public static boolean writeStreamToPath(String path, InputStream stream) {
        return writeStreamToFile(FileUtils.toFile(path), stream, false, null);
    }

    public static boolean writeStreamToFile(File file, InputStream stream, boolean append, ProgressListener progressListener) {
        if (null == stream || !FileUtils.createFile(file)) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }

        BufferedOutputStream bos = null;
        try {
            // append chooses between adding to the end of an existing file and truncating it.
            bos = new BufferedOutputStream(new FileOutputStream(file, append), BUFFER_SIZE);
            if (null == progressListener) {
                byte[] byteArray = new byte[BUFFER_SIZE];
                int length;
                while ((length = stream.read(byteArray)) != -1) {
                    bos.write(byteArray, 0, length);
                }
            } else {
                // Progress is bytes written divided by available() at the start, capped at 1,
                // reported first as 0.
                double size = stream.available();
                double progress = 0d;
                progressListener.onProgress(progress);
                int length;
                byte[] byteArray = new byte[BUFFER_SIZE];
                while ((length = stream.read(byteArray)) != -1) {
                    bos.write(byteArray, 0, length);
                    progress += length;
                    progressListener.onProgress(Math.min(progress / size, 1d));
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is closed here, so it must not be reused after this call.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (null != bos) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException while opening, reading or writing.
        return false;
    }

    public interface ProgressListener {
        void onProgress(double progress);
    }
}
