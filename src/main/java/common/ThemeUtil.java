package common;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours of the app's theme.
 */
public class ThemeUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
