package cn.lannenia.maybe.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The video surface. Decoding and drawing a video are the device's: this stand-in takes the media to show
 * (a file of the media cache) and keeps the playing state that the player's calls set.
 */
class ExoPlayerGLSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var source: Uri? = null
        private set
    var looping = false
        private set
    var isPlaying = false
        private set

    fun setSource(uri: Uri?, loop: Boolean) {
        source = uri
        looping = loop
    }

    fun start() {
        isPlaying = source != null
    }

    fun pause() {
        isPlaying = false
    }

    fun release() {
        isPlaying = false
        source = null
    }
}
