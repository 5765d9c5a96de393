package lib.common.app.wechat;

import org.greenrobot.eventbus.EventBus;

import lib.common.app.event.WXAuthEvent;
import wechat.WeChatSignIn;

/**
 * Asks WeChat to authorize the app; the answer is posted on EventBus as a WXAuthEvent carrying the
 * state it was asked under.
 */
public class EventPoster {

    private static final EventPoster INSTANCE = new EventPoster();

    public static EventPoster getInstance() {
        return INSTANCE;
    }

    public void post(String state) {
        WeChatSignIn.authorize((openId, accessToken) -> EventBus.getDefault().post(new WXAuthEvent(state, accessToken, openId)));
    }
}
