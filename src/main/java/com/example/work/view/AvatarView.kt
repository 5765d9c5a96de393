/*
 * Shows an avatar with an optional decoration layer. The layer is an SVGA animation, a GIF or a
 * static image, chosen by the suffix of the decoration URL. setImage and loadAvatar share one
 * path, which resets both decoration views before loading. A counter of loads lets callbacks from
 * earlier SVGA parses be ignored. All of this work is posted, so it runs on the UI thread once the
 * view is attached.
 */
package com.example.work.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.layout_avatar_view, this)
    }

    /**
     * Each posted load increments this counter, and a callback compares its captured id with it.
     * For example, loads A then B get ids 1 and 2, so A's late onComplete sees 1 != 2 and returns.
     */
    private var dressLoadId = 0

    fun setImage(avatarUrl: String?, dressUrl: String?) = loadAvatar(avatarUrl, dressUrl)

    fun loadAvatar(
        avatarUrl: String?,
        dressUrl: String?
    ) {
        post {
            val loadId = ++dressLoadId
            findViewById<NetImageView>(R.id.avatar_img)
                .loadImage(avatarUrl, R.drawable.icon_avatar_default)
            // Both decoration views are hidden, and the SVGA is stopped and cleared, so an earlier
            // decoration never stays under the new avatar.
            findViewById<NetImageView>(R.id.avatar_dress_img).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.avatar_dress_svga).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.avatar_dress_svga).stopAnimation()
            findViewById<SVGAImageView>(R.id.avatar_dress_svga).clear()
            // The suffix checks are case-sensitive, so ".SVGA" falls through to the static-image
            // branch. A null or empty URL leaves the decoration hidden.
            if (dressUrl != null && dressUrl.endsWith(".svga")) {
                val parser = SVGAParser(context)
                parser.parse(URL(dressUrl), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (loadId != dressLoadId) return
                        findViewById<SVGAImageView>(R.id.avatar_dress_svga).visibility =
                            View.VISIBLE
                        findViewById<SVGAImageView>(R.id.avatar_dress_svga).setImageDrawable(
                            SVGADrawable(
                                videoItem
                            )
                        )
                        findViewById<SVGAImageView>(R.id.avatar_dress_svga).startAnimation()
                    }

                    override fun onError() {
                        if (loadId != dressLoadId) return
                        findViewById<SVGAImageView>(R.id.avatar_dress_svga).visibility =
                            View.GONE
                    }
                })
            } else if (dressUrl != null && dressUrl.endsWith(".gif")) {
                findViewById<NetImageView>(R.id.avatar_dress_img).loadGif(
                    dressUrl,
                    0
                )
                findViewById<NetImageView>(R.id.avatar_dress_img).visibility = View.VISIBLE
            } else if (dressUrl != null && dressUrl.isNotEmpty()) {
                findViewById<NetImageView>(R.id.avatar_dress_img).loadUrl(dressUrl)
                findViewById<NetImageView>(R.id.avatar_dress_img).visibility = View.VISIBLE
            } else {
                findViewById<NetImageView>(R.id.avatar_dress_img).visibility = View.GONE
            }
        }
    }
}
