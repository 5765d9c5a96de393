package app.core.media.audio.player

/** One clip the player plays: its address. */
class PlaybackItem(val url: String?)
