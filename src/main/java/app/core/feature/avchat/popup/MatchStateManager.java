package app.core.feature.avchat.popup;

import app.core.main.call.CallStarter;
import lib.core.app.match.state.MatchState;

/**
 * Whether the user is in a speed match now: matching while a match runs at the server, waiting while its video or
 * voice match is active.
 */
public class MatchStateManager {
    private static final MatchStateManager INSTANCE = new MatchStateManager();

    public static MatchStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isMatching() {
        return CallStarter.getInstance().getMatching() != null;
    }

    public boolean isWaiting() {
        return MatchState.getInstance().isMatchTypeOneActive() || MatchState.getInstance().isMatchTypeTwoActive();
    }
}
