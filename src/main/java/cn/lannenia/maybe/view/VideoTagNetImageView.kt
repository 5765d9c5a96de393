/*
 * Shows a network image with rounded corners and a square tag icon over it. The constructor
 * inflates the media item layout, reads the corner radius and tag size from styled attributes, and
 * applies them once. After that, loadImage and setTagVisible change only the image content and
 * whether the icon shows.
 */
package cn.lannenia.maybe.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.common.DensityUtil
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R

class VideoTagNetImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * View.inflate is given this layout as its parent, so it returns this layout itself rather
     * than the inflated child.
     */
    var view: View
    private val image: NetImageView
    private val tagIcon: ImageView

    private var tagSize: Int = 0
    private var cornerRadius: Int = 0

    init {

        view = View.inflate(context, R.layout.layout_trend_item_media, this)
        image = view.findViewById(R.id.ivImage)
        tagIcon = view.findViewById(R.id.ivTag)

        val array = context.obtainStyledAttributes(attrs, R.styleable.VideoTagNetImageView)

        // When the attributes are absent, the tag is 54dp and the corner radius is 6dp, both
        // converted to pixels.
        tagSize = array.getDimensionPixelSize(1, DensityUtil.dp2px(context, 54f))
        cornerRadius = array.getDimensionPixelSize(0, DensityUtil.dp2px(context, 6f))
        array.recycle()

        image.setCornerRadius(cornerRadius)
        (tagIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = tagSize
            height = tagSize
        }
    }

    fun loadImage(path: String, fade: Boolean) {
        // Posting runs the load on the UI thread after the view is attached, so a call made right
        // after construction still reaches the image. Both branches show the loading shape until
        // the image arrives.
        this.post {
            if (fade) {
                image.loadFadeImage(path, R.drawable.shape_media_loading)
            } else {
                image.loadImage(path, R.drawable.shape_media_loading)
            }
        }
    }

    fun setTagVisible(visible: Boolean) {
        this.tagIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
