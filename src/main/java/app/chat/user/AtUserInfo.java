package app.chat.user;

/** Someone who can be @-mentioned in a chat: a room member, or the sender of a message. */
public interface AtUserInfo {
    long getUid();

    String getNickName();
}
