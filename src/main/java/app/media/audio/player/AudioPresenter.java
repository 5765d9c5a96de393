package app.media.audio.player;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.im.audio.player.AudioPlayer;

/** Plays one clip at a time for a screen and tells its listeners when a clip plays and when it stops. */
public class AudioPresenter {
    private final AudioPlayer player;
    private final List<AudioPlayer.AudioPlayerListener> listeners = new ArrayList<>();

    public AudioPresenter(Context context) {
        player = new AudioPlayer(context);
    }

    public void addListener(AudioPlayer.AudioPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Plays url (a second call for the clip that plays stops it); listener is added to the listeners. */
    public void play(String url, AudioPlayer.AudioPlayerListener listener) {
        if (url == null) {
            return;
        }
        addListener(listener);
        if (player.isPlaying(url)) {
            player.stop();
            return;
        }
        AudioItem item = new AudioItem(url);
        player.play(url, new AudioPlayer.Listener() {
            @Override
            public void onStart(String url) {
                for (AudioPlayer.AudioPlayerListener l : new ArrayList<>(listeners)) {
                    l.onProgress(item, 0);
                }
            }

            @Override
            public void onComplete(String url) {
                for (AudioPlayer.AudioPlayerListener l : new ArrayList<>(listeners)) {
                    l.onStop(item);
                }
            }
        });
    }

    /** Stops the clip that plays. */
    public void release() {
        player.stop();
    }
}
