package app.media.audio.player;

/** A clip to play: its address. */
public class AudioItem {
    public final String url;

    public AudioItem(String url) {
        this.url = url;
    }
}
