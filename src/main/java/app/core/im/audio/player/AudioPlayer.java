package app.core.im.audio.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import app.core.common.Logger;
import cn.lannenia.im.PlayerService;

/**
 * Plays one voice clip (a URL or a file path) over Android's MediaPlayer. Only one player plays at
 * a time: starting one stops the player PlayerService tracked before.
 */
public class AudioPlayer {

    public interface Listener {
        void onStart(String url);

        void onComplete(String url);
    }

    private final Context context;
    private MediaPlayer mediaPlayer;
    private String playing;
    private Listener listener;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isPlaying(String url) {
        return playing != null && TextUtils.equals(playing, url);
    }

    public void play(final String url, Listener listener) {
        stop();
        PlayerService.setCurrentPlayer(this);
        this.listener = listener;
        playing = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (this.listener != null) {
                this.listener.onStart(url);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> stop());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Logger.warn("AudioPlayer", "cannot play " + url + ": " + what);
            stop();
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.warn("AudioPlayer", "cannot play " + url + ": " + e);
            stop();
        }
    }

    /** Stops and releases the clip; the listener hears onComplete. */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        String url = playing;
        playing = null;
        player.release();
        if (listener != null) {
            listener.onComplete(url);
        }
    }

    /** What a player of AudioItems (AudioPresenter) reports: playing (with the position), paused, stopped. */
    public interface AudioPlayerListener {
        void onStop(app.media.audio.player.AudioItem item);

        void onProgress(app.media.audio.player.AudioItem item, long position);

        void onPause(app.media.audio.player.AudioItem item);
    }
}
