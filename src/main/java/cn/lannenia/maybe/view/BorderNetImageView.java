/*
 * Draws an optional white stroke border over a network image. setBorderVisible stores the flag and
 * invalidates the view. onDraw paints the rectangle after the image itself, so the border lies on
 * top of it.
 */
package cn.lannenia.maybe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.lannenia.common.image.NetImageView;

/**
 * A network image that can be framed by a border, e.g. to mark the selected one of a row.
 */
public class BorderNetImageView extends NetImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean borderVisible;

    public BorderNetImageView(Context context) {
        this(context, null);
    }

    public BorderNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // This is 3dp in pixels, e.g. 9px at density 3.
        borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean isBorderVisible() {
        return borderVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderVisible) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole line
            // inside the view. At 9px the rectangle runs from 4.5 to the width or height minus
            // 4.5.
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
