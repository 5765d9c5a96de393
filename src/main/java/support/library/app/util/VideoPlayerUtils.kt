/*
 * Video playback starts only once the whole file has been written to the media cache. Fetches run
 * on one background thread, so they go one at a time in call order. After a fetch, the main thread
 * sets the view's source, starts it and hides the cover. pause, resume and release pass straight
 * to the view.
 */
package support.library.app.util

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import app.core.common.Logger
import app.ui.util.MediaDownloader
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.view.ExoPlayerGLSurfaceView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import f.g.a.a.a
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Plays a video on a surface: the video is fetched through the media cache (MediaDownloader) first, then
 * the surface shows it from there and the cover hides.
 */
object VideoPlayerUtils {
    private val loader = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun play(view: ExoPlayerGLSurfaceView, url: String?, loop: Boolean, cover: NetImageView?) {
        // A null or empty URL does nothing, and the cover stays shown.
        if (url.isNullOrEmpty()) return
        // When a.a_4 holds nothing, MediaDownloader.initDownloader runs before a.a_4 is read
        // again.
        if (a.a_4.get() == null) {
            MediaDownloader.initDownloader()
        }
        val source = a.a_4.get().create("maybe", null).createDataSource() as CacheDataSource
        loader.execute {
            try {
                // cache() blocks this thread until the URL's data is cached or throws; on
                // IOException only a warning is logged, so the cover stays and nothing plays.
                CacheWriter(source, DataSpec(Uri.parse(url)), null, null).cache()
                main.post {
                    view.setSource(Uri.parse(url), loop)
                    view.start()
                    cover?.visibility = View.GONE
                }
            } catch (e: IOException) {
                Logger.warn("VideoPlayerUtils", "cannot load $url: $e")
            }
        }
    }

    @JvmStatic
    fun pause(view: ExoPlayerGLSurfaceView) = view.pause()

    @JvmStatic
    fun resume(view: ExoPlayerGLSurfaceView) = view.start()

    @JvmStatic
    fun release(view: ExoPlayerGLSurfaceView) = view.release()
}
