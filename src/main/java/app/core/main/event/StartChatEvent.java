package app.core.main.event;

/** The user may start chatting now (signed in to chat): the home reloads what it lacks. */
public class StartChatEvent {
}
