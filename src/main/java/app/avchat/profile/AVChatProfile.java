package app.avchat.profile;

/**
 * The call in progress in this process: the extra message it was placed with (sent with the
 * invite) and whether a call is going on.
 */
public class AVChatProfile {
    private static final AVChatProfile INSTANCE = new AVChatProfile();
    private Object currentProfile;
    private boolean calling;

    public static AVChatProfile getInstance() {
        return INSTANCE;
    }

    public Object getCurrentProfile() {
        return currentProfile;
    }

    public void setCurrentProfile(Object profile) {
        currentProfile = profile;
    }

    public boolean isCalling() {
        return calling;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }
}
