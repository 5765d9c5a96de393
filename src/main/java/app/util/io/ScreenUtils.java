/*
 * Reads screen measurements in pixels: the height comes from the display metrics of the context's
 * resources, and the status bar height from DensityUtil.
 */
package app.util.io;

import android.content.Context;

import app.core.common.DensityUtil;

/** The screen's sizes in pixels. */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }
}
