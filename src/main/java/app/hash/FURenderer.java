package app.hash;

/**
 * The process's FaceUnity beauty renderer: ready until released, and again once a renderer
 * starts it.
 */
public class FURenderer {
    private static final FURenderer INSTANCE = new FURenderer();
    private boolean ready = true;

    public static FURenderer getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public void start() {
        ready = true;
    }

    public void release() {
        ready = false;
    }
}
