package app.core.main.limit;

import android.content.Context;

import app.core.common.toast.ToastUtil;

/** How often the user may send: at least the given seconds between two messages (0: no limit). */
public class FrequencyLimiter {
    private static final FrequencyLimiter INSTANCE = new FrequencyLimiter();
    private long lastSend;

    public static FrequencyLimiter instance() {
        return INSTANCE;
    }

    /** True (and a toast) when the last send was less than seconds ago; else counts this send. */
    public boolean isTooFrequent(Context context, int seconds) {
        long now = System.currentTimeMillis();
        if (seconds > 0 && now - lastSend < seconds * 1000L) {
            ToastUtil.show(context, "发言太频繁，请稍后再试");
            return true;
        }
        lastSend = now;
        return false;
    }
}
