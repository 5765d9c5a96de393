package app.hash;

/**
 * The process's FaceUnity beauty renderer: ready once the beauty library is set up (at once here);
 * running between start and release.
 */
public class FURenderer {
    private static final FURenderer INSTANCE = new FURenderer();
    private boolean running;

    public static FURenderer getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return true;
    }

    public void start() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void release() {
        running = false;
    }
}
