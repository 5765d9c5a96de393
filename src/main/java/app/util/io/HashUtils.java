/*
 * Computes MD5 digests, turns bytes into lowercase hex, and reads a file stream fully into memory;
 * each helper returns null on failure instead of throwing.
 */
package app.util.io;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;

public class HashUtils {

    /**
     * Reads 1 KB chunks into a growing buffer until end of stream; the input is closed only when
     * reading succeeds, and an IOException gives null.
     */
    public static byte[] streamToBytes(FileInputStream fis) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buf)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5Hex(byte[] data) {
        return toHex(md5(data));
    }

    public static byte[] md5(byte[] data) {
        MessageDigest messageDigest = null;
        try {
            // If MD5 is unavailable the digest stays null, so md5 and md5Hex return null.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageDigest != null) {
            messageDigest.update(data);
            return messageDigest.digest();
        }
        return null;
    }

    /**
     * @param bytes in bytes
     * @return hex in string
     */
    public static String toHex(byte[] bytes) {
        // Null in gives null out, which lets FileUtils.computeMd5Hex pass a failed digest straight
        // through.
        if (bytes == null) {
            return null;
        } else {
            final String hexs = "0123456789abcdef";
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (int i = 0; i < bytes.length; ++i) {
                // Each byte becomes two hex digits, and the mask drops the sign bits that >>
                // copies in: byte -91 (0xA5) gives index 10, 'a', then low nibble 5, making "a5".
                sb.append(hexs.charAt((bytes[i] >> 4) & 0x0F)); // high
                sb.append(hexs.charAt(bytes[i] & 0x0F)); // low
            }
            return sb.toString();
        }
    }


}
