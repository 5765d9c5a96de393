package common;

import android.content.Context;

import app.core.common.DensityUtil;

/**
 * Sizes of the app's theme. getColor is the name its one caller (getThemeColor) uses, and every
 * caller of that passes a length in dp (heights, margins, radii) and uses the result in pixels.
 */
public class ThemeUtil {

    public static int getColor(Context context, int dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
