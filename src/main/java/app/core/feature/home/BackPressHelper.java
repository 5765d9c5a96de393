package app.core.feature.home;

/**
 * Whether back on the main screen leaves at once: when it is pressed again within two seconds of the last
 * press; a single press asks first.
 */
public class BackPressHelper {
    private static long lastPress;

    public static boolean shouldExitDirectly() {
        long now = System.currentTimeMillis();
        boolean again = now - lastPress < 2000L;
        lastPress = now;
        return again;
    }
}
