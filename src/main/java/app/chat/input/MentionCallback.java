package app.chat.input;

/** Lets MentionInputHelper edit the input: insert a mention's text, or remove a whole mention. */
public interface MentionCallback {
    void insertText(String content, int selection, int pos);

    /** Removes length - 1 characters from start: the rest of a mention whose last one was deleted. */
    void deleteRange(int start, int length);
}
