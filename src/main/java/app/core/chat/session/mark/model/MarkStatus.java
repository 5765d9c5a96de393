package app.core.chat.session.mark.model;

/**
 * Whether the user has marked a contact.
 */
public class MarkStatus {
    public boolean mark;

    public boolean isMark() {
        return mark;
    }
}
