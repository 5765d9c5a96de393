package lib.core.app.event;

import cn.lannenia.maybe.bean.AVChatExtraMessage;

/**
 * Asks the match handler to act: 1 call the matched user (message), 2 start a match, 3 stop the match of matchType
 * (1 video, 2 voice, as MatchState counts them).
 */
public class MatchEvent {
    public static final int CALL = 1;
    public static final int START = 2;
    public static final int CANCEL = 3;

    public final int action;
    public int matchType;
    public AVChatExtraMessage message;

    public MatchEvent(int action) {
        this.action = action;
    }

    public MatchEvent(int action, int matchType) {
        this.action = action;
        this.matchType = matchType;
    }

    public MatchEvent(int action, AVChatExtraMessage message) {
        this.action = action;
        this.message = message;
    }
}
