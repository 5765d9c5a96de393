package app.core.im.audio.player;

/** What AudioPlayer tells of a clip: started, how far it played (ms), and ended. */
public interface AudioPlayerContract {
    interface AudioPlayerListener {
        void onStart(AudioFile audio);

        void onComplete(AudioFile audio);

        void onProgress(AudioFile audio, long progressMs);
    }
}
