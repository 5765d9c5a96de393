/*
 * A setter stores its value and redraws. onDraw paints the gray track, the magenta fill and the
 * white segment lines, in that order.
 */
package app.chat.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gift combo bar: a bar filled to progress of max, cut into lineCount segments.
 */
public class ComboProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineCount;
    private int max = 1;
    private float progress;

    public ComboProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setMax(int max) {
        // Values below 1 become 1, so onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.MAGENTA);
        // The fill stops at the full width. With width 300 and max 10, progress 4 fills 120 px and
        // progress 15 fills all 300.
        canvas.drawRect(0, 0, getWidth() * Math.min(1f, progress / max), getHeight(), paint);
        paint.setColor(Color.WHITE);
        // The lines sit between segments. With lineCount 4 and width 300 they fall at 75, 150 and
        // 225, and lineCount 0 or 1 draws no line.
        for (int i = 1; i < lineCount; i++) {
            float x = getWidth() * i / (float) lineCount;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}
