package app.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import cn.lannenia.common.bean.HighLightTextBean;

/**
 * Colours from the server's "#rrggbb" strings and texts with highlighted parts, plus the small
 * device helpers that callers reach through this class.
 */
public class ColorParser {

    /** "#rrggbb", "#aarrggbb" or the same without '#'; an empty or bad value gives transparent. */
    public static int parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.charAt(0) == '#' ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /** The avatar placeholder for a sex (1: male, else female). */
    public static int forSex(int sex) {
        return sex == 1 ? cn.lannenia.maybe.R.drawable.ic_male : cn.lannenia.maybe.R.drawable.ic_female;
    }

    public static CharSequence highlight(Context context, HighLightTextBean bean, int colorRes) {
        return bean == null ? "" : highlight(context, bean.text, bean.hl_parts, colorRes, bean.hl_color);
    }

    public static CharSequence highlight(Context context, String text, List<String> parts, int colorRes) {
        return highlight(context, text, parts, colorRes, null);
    }

    /** Colours each occurrence of each part; hlColor, when it parses, wins over colorRes. */
    public static CharSequence highlight(Context context, String text, List<String> parts, int colorRes, String hlColor) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int color = TextUtils.isEmpty(hlColor) || parse(hlColor) == Color.TRANSPARENT
                ? ContextCompat.getColor(context, colorRes) : parse(hlColor);
        SpannableString span = new SpannableString(text);
        if (parts != null) {
            for (String part : parts) {
                if (TextUtils.isEmpty(part)) {
                    continue;
                }
                for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) {
                    span.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    /** The typeface for entered digits such as verification codes: the bold system face. */
    public static Typeface loadTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static PackageInfo getVersionInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}
