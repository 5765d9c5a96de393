package common.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels of lists, countdowns and remaining periods. Times are in milliseconds.
 */
public class TimeFormatter {

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** A list label: "刚刚" within a minute, "n分钟前" within an hour, the clock time today, "昨天", the date this year, else the full date. */
    public static String format(long time) {
        long now = System.currentTimeMillis();
        long passed = now - time;
        if (passed >= 0 && passed < MINUTE) {
            return "刚刚";
        }
        if (passed >= 0 && passed < HOUR) {
            return passed / MINUTE + "分钟前";
        }
        if (isToday(time)) {
            return format(time, "HH:mm");
        }
        if (isToday(time + DAY)) {
            return "昨天";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(time, thisYear ? "MM-dd" : "yyyy-MM-dd");
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The time left until endTime in days, hours and minutes, at most {@code units} of them from the
     * largest non-zero one, e.g. "2天3小时". Under one hour left gives "".
     */
    public static String format(long endTime, int units) {
        long left = endTime - System.currentTimeMillis();
        if (left < HOUR) {
            return "";
        }
        long[] values = {left / DAY, left % DAY / HOUR, left % HOUR / MINUTE};
        String[] names = {"天", "小时", "分钟"};
        StringBuilder builder = new StringBuilder();
        int shown = 0;
        for (int i = 0; i < values.length && shown < units; i++) {
            if (values[i] > 0 || shown > 0) {
                builder.append(values[i]).append(names[i]);
                shown++;
            }
        }
        return builder.toString();
    }

    /** A countdown or duration: "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatSeconds(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
