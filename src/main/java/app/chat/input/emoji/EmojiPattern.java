package app.chat.input.emoji;

import java.util.regex.Pattern;

/** Finds the emoji keys ("[微笑]" and the like) in a text. */
public class EmojiPattern {
    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static Pattern getPattern() {
        return PATTERN;
    }
}
