// Stand-in for the video view of the library the code calls under the shortened name f.g.a.a: Android's VideoView
// with the called members (prepared listener, repeat mode, volume, start f(), release c()).
package f.g.a.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import f.g.a.a.c.d_2;

public class VideoView extends android.widget.VideoView {
    private int repeatMode;
    private float volume = 1f;
    private MediaPlayer player;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(d_2 listener) {
        setOnPreparedListener(mp -> {
            player = mp;
            mp.setLooping(repeatMode != 0);
            mp.setVolume(volume, volume);
            listener.onPrepared();
        });
    }

    /** 0 plays once; any other mode repeats. */
    public void setRepeatMode(int mode) {
        repeatMode = mode;
        if (player != null) {
            player.setLooping(mode != 0);
        }
    }

    /** Volume, 0 (muted) to 1. */
    public void a(float value) {
        volume = value;
        if (player != null) {
            player.setVolume(value, value);
        }
    }

    /** Start. */
    public void f() {
        start();
    }

    /** Release: stops playback and frees the player. */
    public void c() {
        player = null;
        stopPlayback();
    }
}
