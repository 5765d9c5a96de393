/*
 * Builds a styled text one part at a time. setForegroundColor colours only the part appended last,
 * using its start offset as recorded by append.
 */
package lib.core.common.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds a text part by part; setForegroundColor colours the part appended last. */
public class TextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Where the last appended part starts. It is 0 before any append.
     */
    private int lastStart;

    public TextBuilder append(String part) {
        lastStart = text.length();
        text.append(part);
        return this;
    }

    public TextBuilder setForegroundColor(int color) {
        // With EXCLUSIVE_EXCLUSIVE, text appended later takes no colour:
        // append("ab").setForegroundColor(c).append("d") colours only "ab".
        text.setSpan(new ForegroundColorSpan(color), lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Returns the builder itself, so any later append also changes the text already returned.
        return text;
    }
}
