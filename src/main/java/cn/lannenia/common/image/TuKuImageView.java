package cn.lannenia.common.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image view of a photo grid cell: a NetImageView.
 */
public class TuKuImageView extends NetImageView {
    public TuKuImageView(Context context) {
        super(context);
    }

    public TuKuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
