/*
 * Sizes the smaller trend cover from the root view's current width and loads middle_bg into it, or
 * hides the image when there is no cover.
 */
package cn.lannenia.maybe.my

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.bean.TrendBean

/**
 * 动态封面图片高度更新器
 */
class TrendCoverSmallHeightUpdater(private val rootView: ConstraintLayout, private val bean: TrendBean, private val imageView: NetImageView) : Runnable {

    override fun run() {
        val width = rootView.width
        // Keeps a 267:143 width-to-height ratio with integer math; a 534 px wide root gives 286
        // px. A width of 0 before layout gives height 0.
        val coverHeight = width * 143 / 267
        // With no middle_bg the image is hidden, and its height is left unchanged.
        if (TextUtils.isEmpty(bean.middle_bg)) {
            imageView.visibility = View.GONE
            return
        }

        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        params.height = coverHeight
        imageView.visibility = View.VISIBLE
        imageView.loadImage(bean.middle_bg)
    }
}
