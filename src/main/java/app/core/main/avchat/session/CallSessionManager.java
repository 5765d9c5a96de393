package app.core.main.avchat.session;

import org.greenrobot.eventbus.EventBus;

import cn.lannenia.maybe.bean.AVChatExtraMessage;
import lib.core.app.event.HangUpEvent;

/** The call in progress: its extra message and the call screen's state (6 and 7 are in a call). */
public class CallSessionManager {
    private static final CallSessionManager INSTANCE = new CallSessionManager();
    private AVChatExtraMessage extraMessage;
    private int state;

    public static CallSessionManager getInstance() {
        return INSTANCE;
    }

    public AVChatExtraMessage getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(AVChatExtraMessage extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isInCall() {
        return state == 6 || state == 7;
    }

    /** The call ended, however (hung up, cancelled, refused, no answer): screens waiting on it hear HangUpEvent. */
    public void clear() {
        extraMessage = null;
        state = 0;
        EventBus.getDefault().post(new HangUpEvent());
    }
}
