package core.kit.app.ext

import android.content.Context

/** The height a swiped card's view scrolls within, and the display's height. */
object ScrollHelper {
    var height = 0
        private set

    @JvmStatic
    fun applyHeight(context: Context, height: Int) {
        this.height = height
    }

    @JvmStatic
    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
