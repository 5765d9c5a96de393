package app.chat.input.emoji;

/** Receives the emoji picker's taps: an emoji's text ("/DEL" for its delete cell), or a delete. */
public interface ChatInputListener {
    void insertEmoticon(String name);

    void deleteChar();
}
