package lib.core.app.match.state;

/**
 * Which speed matches are running: type 1 the video match, type 2 the voice match.
 */
public class MatchState {
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    private static final MatchState INSTANCE = new MatchState();
    private boolean videoActive;
    private boolean audioActive;

    public static MatchState getInstance() {
        return INSTANCE;
    }

    /** The match type of a match kind ("VIDEO" or "AUDIO"). */
    public static int typeOf(String matchType) {
        return "VIDEO".equals(matchType) ? VIDEO : AUDIO;
    }

    public synchronized void setActive(int type, boolean active) {
        if (type == VIDEO) {
            videoActive = active;
        } else if (type == AUDIO) {
            audioActive = active;
        }
    }

    public synchronized boolean isMatchTypeOneActive() {
        return videoActive;
    }

    public synchronized boolean isMatchTypeTwoActive() {
        return audioActive;
    }
}
