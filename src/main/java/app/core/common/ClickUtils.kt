package app.core.common

import android.os.SystemClock

/** Tells a second tap that comes too soon after the first. */
object ClickUtils {
    private const val INTERVAL_MS = 500L
    private var lastClick = 0L

    @JvmStatic
    fun isFastTwoClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClick != 0L && now - lastClick < INTERVAL_MS
        lastClick = now
        return fast
    }
}
