package app.chat.user;

/** Someone who can be @-mentioned in a chat: a room member, or the sender of a message. */
public interface AtUserInfo {
    long getUid();

    String getNickName();

    /** A chat-room sender's card, as the room's user menu reads it. */
    default String getAvatar() {
        return "";
    }

    default int getSex() {
        return -1;
    }

    default String getContactId() {
        return "";
    }

    default boolean isInVoiceRoom() {
        return false;
    }

    default long getVoiceRoomId() {
        return 0L;
    }

    default String getVoiceRoomAnchorNick() {
        return "";
    }
}
