package app.core.im.bean;

/**
 * A one-to-one session with unread messages, as the exit prompt offers it.
 */
public interface UnreadContact {
    long getUid();

    String getAvatar();

    String getNickName();

    String getContactId();
}
