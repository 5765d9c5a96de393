package core.kit.common.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A tappable span in its own colour, without the underline. */
public class ColorClickSpan extends ClickableSpan {

    private final int color;

    public ColorClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
