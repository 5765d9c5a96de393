package cn.lannenia.maybe.bean;

import java.util.Locale;

/** The size of the app's caches when the settings screen measured them. */
public class SetCache {
    public long bytes;

    public SetCache(long bytes) {
        this.bytes = bytes;
    }

    public boolean noCache() {
        return bytes <= 0;
    }

    /** "0B", "512KB" or "12.3MB". */
    public String getCacheString() {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return bytes / 1024 + "KB";
        }
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    public void clear() {
        bytes = 0;
    }
}
