package app.avchat.beauty;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * The beauty step of the camera frames on their way to the engine: tells its listener when
 * processing starts and stops; frames pass only while it is enabled.
 */
public class BeautyPreprocessor implements IPreprocessor {

    public interface Listener {
        void onStart();

        void onStop();
    }

    private Listener listener;
    private boolean enabled;
    private boolean started;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void initPreprocessor() {
        if (!started && enabled) {
            started = true;
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public void releasePreprocessor() {
        stop();
    }

    @Override
    public void enablePreprocess(boolean enabled) {
        setEnabled(enabled);
    }

    public void stop() {
        if (started) {
            started = false;
            if (listener != null) {
                listener.onStop();
            }
        }
    }
}
