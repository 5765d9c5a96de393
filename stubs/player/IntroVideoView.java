// Stand-in for the call screen's looping video player (a renderer): it takes the video and its settings, decodes nothing and never reports prepared.
package player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IntroVideoView extends FrameLayout {

    public interface OnPreparedListener {
        void onPrepared();
    }

    private OnPreparedListener preparedListener;
    private String videoPath;
    private boolean playing;

    public IntroVideoView(Context context) {
        super(context);
    }

    public IntroVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setRepeatMode(int mode) {
    }

    public void setVolume(float volume) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void start() {
        playing = videoPath != null;
    }

    public void release() {
        playing = false;
        preparedListener = null;
    }
}
