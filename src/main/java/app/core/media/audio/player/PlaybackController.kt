package app.core.media.audio.player

/** What a screen hears from the player. */
interface PlaybackController {
    interface Callback {
        fun onPlaybackStart(item: PlaybackItem?)
        fun onPlaybackEnd(item: PlaybackItem?)
        fun onPlaybackProgress(item: PlaybackItem?, position: Long)
    }
}
