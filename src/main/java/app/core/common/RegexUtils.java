package app.core.common;

import java.util.regex.Pattern;

/** Regular expression helpers. */
public class RegexUtils {

    /** A pattern that matches the text literally. */
    public static String escape(String text) {
        return Pattern.quote(text);
    }
}
