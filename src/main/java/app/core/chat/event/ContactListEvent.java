package app.core.chat.event;

import java.util.List;

import app.module.im.session.ConversationItem;

/**
 * The conversations with interacting friends, as the list last loaded them.
 */
public class ContactListEvent {
    public List<ConversationItem> list;

    public ContactListEvent(List<ConversationItem> list) {
        this.list = list;
    }
}
