package app.core.im.model;

/**
 * A chat-room member that a message mentions (@) or whose avatar was tapped.
 */
public class AtUserInfo {
}
