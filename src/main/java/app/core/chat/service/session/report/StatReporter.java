package app.core.chat.service.session.report;

import app.core.common.Logger;

/** Reports how long a chat screen was shown; stop() ends the current page. */
public class StatReporter {
    private static long started = System.currentTimeMillis();

    public static void start() {
        started = System.currentTimeMillis();
    }

    public static void stop() {
        Logger.log("StatReporter", "page shown " + (System.currentTimeMillis() - started) + " ms");
    }
}
