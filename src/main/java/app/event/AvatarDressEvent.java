package app.event;

/**
 * A user changed the dress around their avatar.
 */
public class AvatarDressEvent {
    public final long uid;
    public final String avatarDress;

    public AvatarDressEvent(long uid, String avatarDress) {
        this.uid = uid;
        this.avatarDress = avatarDress;
    }

    public String getDress() {
        return avatarDress;
    }
}
