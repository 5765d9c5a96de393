package lib.base.app.util;

import java.util.Calendar;

/**
 * Labels a birthday with its star sign.
 */
public class DateHelper {

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Day of the month on which the next sign begins, by month. */
    private static final int[] STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getDateLabel(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int month = calendar.get(Calendar.MONTH);
        return calendar.get(Calendar.DAY_OF_MONTH) < STARTS[month] ? SIGNS[month] : SIGNS[month + 1];
    }
}
