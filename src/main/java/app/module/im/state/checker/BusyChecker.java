package app.module.im.state.checker;

/** Whether the user is busy elsewhere (a room, a live) right now. */
public interface BusyChecker {
    boolean isBusy();
}
