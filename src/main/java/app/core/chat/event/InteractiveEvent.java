package app.core.chat.event;

import cn.lannenia.maybe.message.conversation.CombinedConversation;

/**
 * The interactions entry of the message list, with its unread count.
 */
public class InteractiveEvent {
    public CombinedConversation item;

    public InteractiveEvent(CombinedConversation item) {
        this.item = item;
    }
}
