/*
 * Builds a tag entirely in code: 11sp text in one colour on a rounded GradientDrawable outlined in
 * another colour. Padding, radius and stroke are scaled from dp by the screen density. An icon
 * resource of 0 means no icon; any other goes at the start with 2dp padding.
 */
package cn.lannenia.maybe.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small rounded tag: text in its colour inside a border of another, with an optional leading icon.
 */
public class TagTextView extends AppCompatTextView {
    public TagTextView(Context context, int textColor, int borderColor, String text) {
        this(context, textColor, borderColor, text, 0);
    }

    public TagTextView(Context context, int textColor, int borderColor, String text, int iconRes) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(6 * density);
        setPadding(padding, Math.round(2 * density), padding, Math.round(2 * density));
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(10 * density);
        // The width is one dp rounded, but never below 1px, so the border stays visible. For
        // example, density 0.4 rounds to 0 and is raised to 1.
        border.setStroke(Math.max(1, Math.round(density)), borderColor);
        setBackground(border);
        if (iconRes != 0) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
            setCompoundDrawablePadding(Math.round(2 * density));
        }
    }
}
