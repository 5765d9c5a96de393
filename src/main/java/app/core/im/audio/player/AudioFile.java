package app.core.im.audio.player;

/** A clip the player plays: its URL or file path. */
public class AudioFile {
    public final String path;

    public AudioFile(String path) {
        this.path = path;
    }
}
