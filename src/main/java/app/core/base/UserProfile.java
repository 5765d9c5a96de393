package app.core.base;

/** What a list row shows of a user: name, avatar, VIP mark and id. */
public interface UserProfile {
    String getNickName();

    String getAvatar();

    boolean isVip();

    long getUid();
}
