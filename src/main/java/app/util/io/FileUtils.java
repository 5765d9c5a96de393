package app.util.io;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.text.TextUtils;

import cn.lannenia.maybe.MainApplication;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件(夹)工具类
 */
public class FileUtils {

    static {
        // The value returned here is discarded.
        System.getProperty("line.separator");
    }


    /**
     * takes the path to a folder and creates it in case it doesn't exist.
     *
     * @param dir
     * @return
     */
    public static boolean ensureDirectory(File dir) {
        // Returns false when the path exists as a plain file. Otherwise it creates any missing
        // parent directories as well.
        if (dir == null) {
            return false;
        }
        boolean isSucceed = false;
        if (dir.exists()) { // 如果已经存在，则检查是否为文件夹
            isSucceed = dir.isDirectory();
        } else {
            isSucceed = dir.mkdirs();
        }
        return isSucceed;
    }

    /** A null path, or one of only whitespace, is blank. */
    static boolean isBlank(String path) {
        return path == null || TextUtils.isEmpty(path.trim());
    }

    /**
     * get file
     *
     * @param filePath
     * @return
     */
    public static File toFile(String filePath) {
        // Blank paths, as judged by isBlank, give null, which every caller treats as a
        // failure.
        if (!isBlank(filePath)) {
            return new File(filePath);
        } else {
            return null;
        }

    }

    /**
     * Deletes an existing dir or file.
     *
     * @param file The path of the dir/file
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean deleteAny(final File file) {
        if (file == null) {
            return false;
        } else {
            if (file.isDirectory()) {
                return deleteDirectory(file);

            } else {
                return deleteFile(file);

            }
        }
    }

    /**
     * check the file exists from local path or uri
     *
     * @param filePath
     * @return
     */
    public static boolean existsPath(String filePath) {
        // If no file exists at the path, the string is probed as a content URI instead.
        File file = toFile(filePath);
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            return true;
        } else if (uriExists(filePath)) {
            return true;
        }
        return false;

    }

    public static boolean uriExists(String path) {
        // Below Android Q this check always returns false. The descriptor is opened only to probe
        // for the file and is closed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AssetFileDescriptor assetFileDescriptor;
            try {
                Uri uri = Uri.parse(path);
                assetFileDescriptor = MainApplication.getInstance().getContentResolver().openAssetFileDescriptor(uri, "r");
            } catch (FileNotFoundException e) { //no file
                return false;
            }
            if (assetFileDescriptor == null) return false;
            try {
                assetFileDescriptor.close();
            } catch (IOException e) {
            }
            return true;
        }
        return false;
    }

    public static byte[] computeMd5(File file) {
        if (file == null)
            return null;
        byte[] array = null;
        DigestInputStream dis = null;
        try {
            dis = new DigestInputStream(new FileInputStream(file),
                    MessageDigest.getInstance("MD5"));
            byte[] buffer = new byte[256 * 1024];
            // Reading to the end is what feeds every byte into the digest. Returns null on any
            // read or algorithm error.
            while (dis.read(buffer) > 0) {
                ;
            }
            array = dis.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    public static String computeMd5Hex(File file) {
        return HashUtils.toHex(computeMd5(file));
    }

    /**
     * 删除文件
     *
     * @param path 文件位置
     * @return
     */
    public static boolean deleteByPath(String path) {
        return deleteAny(toFile(path));
    }

    /**
     * 新建文件
     *
     * @param file
     * @return
     */
    public static boolean createFile(File file) {
        if (file == null)
            return false;
        boolean isSucceed = false;
        // An existing directory gives false. Missing parent directories are created before the
        // file.
        if (file.exists()) { // 如果已经存在，则检查是否为文件
            isSucceed = file.isFile();
        } else {
            // 判断是否存在目录
            File parentFile = file.getParentFile();
            if (!ensureDirectory(parentFile)) {
                return false;
            }
            try {
                isSucceed = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSucceed;
    }

    public static String computeMd5ByPath(String path) {
        File file = isBlank(path) ? null : new File(path);
        return HashUtils.toHex(computeMd5(file));
    }

    /**
     * 删除文件夹
     *
     * @param file
     * @return
     */
    public static boolean deleteDirectory(File file) {
        if (null == file) {
            return false;
        }
        // A missing directory counts as deleted. The first entry that fails stops the walk,
        // leaving the rest in place.
        if (!file.exists()) {
            return true;
        }
        if (!file.isDirectory()) {
            return false;
        }

        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    if (!f.delete()) {
                        return false;
                    }
                } else if (f.isDirectory()) {
                    if (!deleteDirectory(f)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes a file. Returns false for a directory.
     *
     * @param file The file
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean deleteFile(File file) {
        // A missing file counts as deleted, while a directory gives false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }
}
