package app.core.common.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable part of a text, drawn in the given colour, underlined or not; the subclass handles the tap.
 */
public abstract class ClickSpan extends ClickableSpan {
    private final int color;
    private final boolean underline;

    public ClickSpan(int color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(underline);
    }
}
