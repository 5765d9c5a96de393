// Stands in for the NERTC call kit: signed in as an account, it hands each call invitation (and its withdrawal) that reaches the account through NetEase signalling to the app as an IncomingCallEvent.
package app.core.im.nertc.call.manager;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.core.im.event.IncomingCallEvent;
import cn.lannenia.maybe.bean.InvitedEventBean;

public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    /** The invitations not yet answered, by channel id. */
    private final Map<String, IncomingCallEvent> pending = new HashMap<>();

    private final Observer<ChannelCommonEvent> observer = event -> {
        String channelId = event.getChannelBaseInfo().getChannelId();
        if (event instanceof InvitedEvent) {
            InvitedEventBean bean = new InvitedEventBean();
            bean.setChannelId(channelId);
            bean.setRequestId(((InvitedEvent) event).getRequestId());
            bean.setFromAccountId(event.getFromAccountId());
            bean.setExt(event.getCustomInfo());
            IncomingCallEvent call = new IncomingCallEvent(bean,
                    event.getChannelBaseInfo().getType() == ChannelType.VIDEO, false);
            pending.put(channelId, call);
            EventBus.getDefault().post(call);
        } else if (event.getEventType() == SignallingEventType.CANCEL_INVITE && pending.containsKey(channelId)) {
            IncomingCallEvent call = pending.remove(channelId);
            EventBus.getDefault().post(new IncomingCallEvent(call.getInvitedEvent(), call.isVideo, true));
        } else {
            pending.remove(channelId);
        }
    };

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
    }

    /** Listens for the invitations of the account signed in to the IM. */
    public void login(boolean autoLogin, String account) {
        pending.clear();
        NIMClient.getService(SignallingServiceObserver.class).observeOnlineNotification(observer, true);
    }
}
