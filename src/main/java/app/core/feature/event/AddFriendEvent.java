package app.core.feature.event;

/**
 * A friend was added: the popup on the main screen shows the friend's avatar, name and the line about it.
 */
public class AddFriendEvent {
    public String avatar;
    public String content;
    public String nickName;

    public AddFriendEvent(String avatar, String content, String nickName) {
        this.avatar = avatar;
        this.content = content;
        this.nickName = nickName;
    }
}
