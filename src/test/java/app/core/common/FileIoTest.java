/*
 * Checks that FileIoUtils writes a stream to a file in a subfolder of the cache dir and that
 * FileUtils' MD5 of that file equals HashUtils.md5Hex of the same bytes.
 */
package app.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;

import app.util.io.FileIoUtils;
import app.util.io.FileUtils;
import app.util.io.HashUtils;
import cn.lannenia.maybe.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class FileIoTest {

    @Test
    public void aWrittenFileHasTheMd5OfItsBytes() {
        File file = new File(MainApplication.getAppContext().getCacheDir(), "dir/data.bin");
        byte[] bytes = "maybe".getBytes();
        assertTrue(FileIoUtils.writeStreamToPath(file.getPath(), new ByteArrayInputStream(bytes)));
        assertEquals(HashUtils.md5Hex(bytes), FileUtils.computeMd5ByPath(file.getPath()));
        // A path of only spaces gives null from toFile.
        assertEquals(null, FileUtils.toFile("  "));
    }
}
