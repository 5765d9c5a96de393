/*
 * Writes debug, info, warning and error lines to the Android log, under the shared tag unless a
 * tag is passed. Each message goes through String.valueOf, so a null message is logged as the text
 * null.
 */
package app.core.common;

import android.util.Log;

/**
 * The app's log lines, all under one tag unless the caller names its own.
 */
public class Logger {

    private static final String TAG = "Maybe";

    public static void debug(Object... parts) {
        // The parts are joined with no separator, each in its own string form: ("id=", 5) logs
        // id=5.
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        Log.d(TAG, builder.toString());
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
