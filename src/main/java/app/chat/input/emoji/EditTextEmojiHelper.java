package app.chat.input.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import cn.lannenia.maybe.R;

/** Shows the emoji keys typed into a text ("[微笑]" and the like) as their pictures. */
public class EditTextEmojiHelper {

    /** The emoji keys, in the picker's order. */
    public static String[] getEmojiKeys(Context context) {
        return context.getResources().getStringArray(R.array.emoji_keys);
    }

    /** The key's picture, 64dp times scale on a side; null for a text that is no emoji key. */
    public static Drawable getEmojiDrawable(Context context, String key, float scale) {
        String[] keys = getEmojiKeys(context);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.emoji_icons);
        try {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(key)) {
                    Drawable drawable = ContextCompat.getDrawable(context, icons.getResourceId(i, 0)).mutate();
                    int size = (int) (64 * scale * context.getResources().getDisplayMetrics().density);
                    drawable.setBounds(0, 0, size, size);
                    return drawable;
                }
            }
        } finally {
            icons.recycle();
        }
        return null;
    }

    /** The text with its emoji keys drawn as their pictures, as a message row shows it. */
    public static CharSequence withPictures(Context context, CharSequence text) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text == null ? "" : text);
        apply(context, shown, 0, shown.length());
        return shown;
    }

    /** Turns the emoji keys in the count characters from start (the latest edit) into pictures. */
    public static void apply(Context context, Editable text, int start, int count) {
        int end = Math.min(start + count, text.length());
        for (int from = Math.max(text.toString().lastIndexOf('[', start), 0); from < end; from++) {
            if (text.charAt(from) != '[') {
                continue;
            }
            int close = text.toString().indexOf(']', from);
            if (close < 0) {
                return;
            }
            Drawable drawable = getEmojiDrawable(context, text.subSequence(from, close + 1).toString(), 0.375f);
            if (drawable != null && text.getSpans(from, close + 1, ImageSpan.class).length == 0) {
                text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), from, close + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
