/*
 * An image view whose icon is chosen by a type index into a table of four drawables. The
 * constructor sets the back icon only when the layout gave no image, so an XML source wins over
 * the default.
 */
package cn.lannenia.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.lannenia.maybe.R;

/**
 * A title-bar icon button; its type picks the icon: back, close, more, or back on a dark bar.
 */
public class IconButtonTextView extends AppCompatImageView {
    public static final int TYPE_BACK = 0;
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_MORE = 2;
    public static final int TYPE_BACK_LIGHT = 3;

    /**
     * Indexed by the TYPE_ constants, so their values 0 to 3 must follow this order.
     */
    private static final int[] ICONS = {R.drawable.icon_button_back, R.drawable.icon_button_close,
            R.drawable.icon_button_more, R.drawable.icon_button_back_light};

    public IconButtonTextView(Context context) {
        this(context, null);
    }

    public IconButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass has applied the XML attributes, so a source set there is
        // already present.
        if (getDrawable() == null) {
            setButtonType(TYPE_BACK);
        }
    }

    public void setButtonType(int type) {
        // Types outside 0 to 3 are ignored and the current icon stays; for example,
        // setButtonType(4) changes nothing.
        if (type >= 0 && type < ICONS.length) {
            setImageResource(ICONS[type]);
        }
    }
}
