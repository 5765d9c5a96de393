package app.core.im.callback;

/**
 * Told whether entering an IM chat room worked, or the IM's error code.
 */
public interface ChatRoomCallback {
    void onSuccess(ChatRoomResult data);

    void onFailed(int code);
}
