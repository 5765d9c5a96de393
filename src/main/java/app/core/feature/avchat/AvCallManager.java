package app.core.feature.avchat;

import app.avchat.AvChatManager;

/**
 * The call engines as the main screen holds them: releasing them ends what a call left open.
 */
public class AvCallManager {
    private static final AvCallManager INSTANCE = new AvCallManager();

    public static AvCallManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        AvChatManager.Companion.getValue().destroy();
    }
}
