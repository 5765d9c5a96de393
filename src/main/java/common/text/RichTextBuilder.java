package common.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds a text part by part; setColor and setClickSpan style the part appended last. */
public class RichTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public RichTextBuilder append(CharSequence part) {
        lastStart = text.length();
        text.append(part == null ? "" : part);
        return this;
    }

    public RichTextBuilder setColor(int color) {
        return setClickSpan(new ForegroundColorSpan(color));
    }

    /** Any span (a ClickableSpan for a link) over the last part. */
    public RichTextBuilder setClickSpan(Object span) {
        text.setSpan(span, lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
