/*
 * Measures and empties the app's internal cache folder and, when there is one, the external one.
 * getCache and clearCache both walk the folder list from dirs() and recurse into subfolders. The
 * size is the sum of file lengths; clearing removes the contents but keeps the cache folders
 * themselves.
 */
package app.chat.setting;

import android.content.Context;

import java.io.File;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.SetCache;

/** The app's cache folders (internal and external): their size, and emptying them. */
public class CacheManager {

    public static SetCache getCache() {
        long bytes = 0;
        for (File dir : dirs()) {
            bytes += size(dir);
        }
        return new SetCache(bytes);
    }

    public static void clearCache() {
        for (File dir : dirs()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static File[] dirs() {
        Context context = MainApplication.getAppContext();
        File external = context.getExternalCacheDir();
        // getExternalCacheDir gives null when external storage is not available, and the list then
        // holds only the internal folder.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so a file counts as its own length; for example,
        // a folder holding files of 100 and 50 bytes adds up to 150.
        if (children == null) {
            return file.length();
        }
        long bytes = 0;
        for (File child : children) {
            bytes += size(child);
        }
        return bytes;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A folder is deleted only after its contents, because File.delete fails on a folder that
        // is not empty.
        file.delete();
    }
}
