/*
 * Wraps the app's IM audio player and turns its start and completion events into PlaybackItem
 * events for a PlaybackController.Callback. Progress is not reported.
 */
package app.core.media.audio.player

import android.content.Context

/** Plays one clip at a time through the app's player, telling a PlaybackController.Callback. */
class AudioPlayer(context: Context) {
    private val player = app.core.im.audio.player.AudioPlayer(context)
    private var callback: PlaybackController.Callback? = null

    fun setCallback(callback: PlaybackController.Callback?) {
        this.callback = callback
    }

    fun isPlaying(url: String?): Boolean = player.isPlaying(url)

    fun play(url: String?, callback: PlaybackController.Callback?) {
        // A callback given to play wins over the one set by setCallback. When both are null, the
        // events go nowhere.
        val target = callback ?: this.callback
        player.play(url, object : app.core.im.audio.player.AudioPlayer.Listener {
            override fun onStart(url: String?) {
                target?.onPlaybackStart(PlaybackItem(url))
            }

            override fun onComplete(url: String?) {
                target?.onPlaybackEnd(PlaybackItem(url))
            }
        })
    }

    fun stop() = player.stop()
}
