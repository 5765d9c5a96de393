/*
 * Turns animation progress into an eased value along a cubic Bézier curve from (0,0) to (1,1),
 * shaped by two control points. For each ratio it samples the curve's x at t = i/4096 and takes
 * the first sample whose x is at or above the ratio. It then returns y at that same t.
 */
package app.ui.anim

import android.graphics.PointF
import android.view.animation.Interpolator

/**
 * 贝塞尔变换
 * 控制点在0-1之间
 */
class BezierInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) : Interpolator {

    /**
     * This is the sample index where the last search stopped. Rising ratios resume the search from
     * here instead of starting again at 0.
     */
    private var cursor: Int = 0
    private var lastRatio = 0f
    private val sampleCount = 4096
    private val controlPoint1 = PointF()
    private val controlPoint2 = PointF()

    init {
        controlPoint1.x = x1
        controlPoint1.y = y1
        controlPoint2.x = x2
        controlPoint2.y = y2
    }

    override fun getInterpolation(ratio: Float): Float {
        var searchRatio = ratio
        // A ratio below the last one (the animation was cancelled, reversed or restarted) searches from the start.
        if (ratio < lastRatio) {
            cursor = 0
        }
        lastRatio = ratio

        var t = ratio
        val pointCount = sampleCount
        // With x1=1/3 and x2=2/3 the x curve is simply t, so a ratio of 0.5 stops at i=2048, where
        // t=0.5. If no sample reaches the ratio, t ends at 4095/4096.
        for (i in cursor until pointCount) {
            t = 1.0f * i / sampleCount

            val result = cubicBezier(t.toDouble(), 0.0, controlPoint1.x.toDouble(), controlPoint2.x.toDouble(), 1.0)

            if (result >= searchRatio) {
                cursor = i
                break
            }

        }
        var y = cubicBezier(t.toDouble(), 0.0, controlPoint1.y.toDouble(), controlPoint2.y.toDouble(), 1.0)

        // Once y gets close to the end it is snapped to exactly 1 and the cursor is reset for the
        // next run.
        if (y > 0.99900) {
            y = 1.0
            cursor = 0
        }

        return y.toFloat()
    }

    private fun cubicBezier(t: Double, p0: Double, p1: Double, p2: Double, p3: Double): Double {
        val oneMinusT = 1 - t

        return oneMinusT * oneMinusT * oneMinusT * p0 + 3 * oneMinusT * oneMinusT * t * p1 + 3 * oneMinusT * t * t * p2 + t * t * t * p3
    }
}
