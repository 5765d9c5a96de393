/*
 * Each clip gets a fresh Android MediaPlayer that is prepared asynchronously and starts only once
 * preparation ends. Completion, a playback error and a failed setup all end in stop(), which
 * releases the player and reports onComplete. The second play form adds an AudioPlayerContract
 * listener and progress ticks from a main-thread Handler, and playDelayed queues that form on the
 * same Handler.
 */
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

    /**
     * onStart fires once the prepared clip has started, and onComplete fires each time stop()
     * releases a loaded player, whatever the cause.
     */
    public interface Listener {
        void onStart(String url);

        void onComplete(String url);
    }

    private final Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Set before preparation, so isPlaying(url) is already true while the clip is still preparing;
     * null when nothing is loaded.
     */
    private String playing;
    private Listener listener;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isPlaying(String url) {
        // The null check makes isPlaying(null) false when nothing is loaded, since
        // TextUtils.equals(null, null) is true.
        return playing != null && TextUtils.equals(playing, url);
    }

    public void play(final String url, Listener listener) {
        // stop() runs while the old listener is still set, so the previous clip's listener hears
        // its onComplete before this call replaces it.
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
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener; stop() has already reported onComplete.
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
        // The fields are cleared before release and the callback, so a second stop() returns
        // early, onComplete fires once per clip, and a listener may call play() from onComplete.
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        String url = playing;
        playing = null;
        player.release();
        if (listener != null) {
            listener.onComplete(url);
        }
    }

    private static final long PROGRESS_INTERVAL_MS = 500;
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private AudioPlayerContract.AudioPlayerListener playListener;

    public void setPlayListener(AudioPlayerContract.AudioPlayerListener listener) {
        playListener = listener;
    }

    /** Plays the clip; the listener hears the start, the progress every half second while it plays, and the end. */
    public void play(String url, AudioPlayerContract.AudioPlayerListener listener) {
        // Cancels the previous clip's progress ticks and any pending playDelayed request; a null
        // listener keeps the one set earlier.
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            playListener = listener;
        }
        AudioFile audio = new AudioFile(url);
        Runnable progress = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && isPlaying(url) && playListener != null) {
                    playListener.onProgress(audio, mediaPlayer.getCurrentPosition());
                    // Reschedules itself every 500 ms while this clip stays loaded, so a 1.2 s
                    // clip reports at about 0, 500 and 1000 ms; once the fields are cleared the
                    // next tick ends the chain.
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        };
        play(url, new Listener() {
            @Override
            public void onStart(String started) {
                if (playListener != null) {
                    playListener.onStart(audio);
                }
                progress.run();
            }

            @Override
            public void onComplete(String ended) {
                handler.removeCallbacks(progress);
                if (playListener != null) {
                    playListener.onComplete(audio);
                }
            }
        });
    }

    /** Plays the clip after delayMs, unless another play of this form comes first. */
    public void playDelayed(long delayMs, String url, AudioPlayerContract.AudioPlayerListener listener) {
        handler.removeCallbacksAndMessages(null);
        // Clearing first keeps only the latest delayed request; the clip now playing keeps going
        // until the delayed play() stops it.
        handler.postDelayed(() -> play(url, listener), delayMs);
    }

    /** What a player of AudioItems (AudioPresenter) reports: playing (with the position), paused, stopped. */
    public interface AudioPlayerListener {
        /**
         * Separate from AudioPlayerContract.AudioPlayerListener, which setPlayListener and the
         * second play form take; these methods take an AudioItem instead of an AudioFile.
         */
        void onStop(app.media.audio.player.AudioItem item);

        void onProgress(app.media.audio.player.AudioItem item, long position);

        void onPause(app.media.audio.player.AudioItem item);
    }
}
