package app.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import app.core.common.stat.EventTracker;
import app.util.io.FileIoUtils;
import app.util.io.FileUtils;
import app.util.io.HashUtils;
import base.Tracker;
import cn.lannenia.maybe.MainApplication;
import common.time.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    private static final long HOUR = 3_600_000L;

    @Test
    public void remainingTimeShowsTheLargestUnitsAndNothingUnderAnHour() {
        long now = System.currentTimeMillis();
        assertEquals("2天3小时", TimeFormatter.format(now + 51 * HOUR + 60_000L, 2));
        assertEquals("3小时0分钟", TimeFormatter.format(now + 3 * HOUR + 30_000L, 2));
        assertEquals("", TimeFormatter.format(now + HOUR - 60_000L, 2));
        assertEquals("01:01:05", TimeFormatter.formatSeconds(3665));
        assertEquals("00:59", TimeFormatter.formatSeconds(59));
    }

    @Test
    public void aBadColourIsTransparentAndHighlightColoursEachPart() {
        assertEquals(Color.RED, ColorParser.parse("ff0000"));
        assertEquals(Color.TRANSPARENT, ColorParser.parse("#zz0000"));
        Spanned text = (Spanned) ColorParser.highlight(MainApplication.getAppContext(), "a b a", Arrays.asList("a"),
                android.R.color.black, "#00ff00");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Color.GREEN, spans[0].getForegroundColor());
    }

    @Test
    public void aClickReachesTheAnalyticsWithPageContentAndCommonParams() throws Exception {
        Tracker.getInstance().updateParams(new JSONObject().put("oaid", "abc"));
        EventTracker.trackClick(MainApplication.getAppContext(), -121L, 7, "x=1");
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log ->
                log.msg.equals("event click {oaid=abc, page_id=-121, content_id=7, args=x=1}")));
    }

    @Test
    public void aWrittenFileHasTheMd5OfItsBytes() {
        File file = new File(MainApplication.getAppContext().getCacheDir(), "dir/data.bin");
        byte[] bytes = "maybe".getBytes();
        assertTrue(FileIoUtils.writeStreamToPath(file.getPath(), new ByteArrayInputStream(bytes)));
        assertEquals(HashUtils.md5Hex(bytes), FileUtils.computeMd5ByPath(file.getPath()));
        assertEquals(null, FileUtils.toFile("  "));
    }
}
