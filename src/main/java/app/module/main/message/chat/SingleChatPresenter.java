/*
 * Feeds a SingleChatView from three sources: two backend GETs bound to the owner's lifecycle, and
 * a direct call into MessageHistory. The backend callbacks override only onSuccess, so the view
 * hears nothing of a failed request. The history page is assembled here rather than fetched as a
 * page, and has_next is judged from how many messages came back.
 */
package app.module.main.message.chat;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import app.chat.input.MessageHistory;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.module.im.model.MessageItem;
import app.module.im.session.ConversationItem;
import cn.lannenia.maybe.bean.BasePageBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.bean.func.IntimacyCheckBean;

/**
 * Loads the one-to-one chat's info (the backend), the pair's intimacy check (the backend) and
 * older messages (the IM's history) for its view.
 */
public class SingleChatPresenter {
    /**
     * The number of messages asked for per history query; it also sets the count that marks a full
     * page.
     */
    private static final int PAGE = 20;
    private final LifecycleOwner owner;
    private final SingleChatView view;

    public SingleChatPresenter(LifecycleOwner owner, SingleChatView view) {
        this.owner = owner;
        this.view = view;
    }

    public void loadChatInfo(Context context, long uid, String accid) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", uid);
        builder.put("accid", accid);
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.CHAT_INFO, builder.build(context), new GsonRequest<>(ChatInfo.class)), new ApiCallback<ChatInfo>() {
            @Override
            public void onSuccess(ChatInfo data) {
                // This path always passes false for defaultNick.
                view.onChatInfoLoaded(data, false);
            }
        });
    }

    /** What the user may do with uid for now (images need intimacy). */
    public void loadUserInfo(Context context, long uid) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", uid);
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.CHAT_INTIMACY_CHECK, builder.build(context), new GsonRequest<>(IntimacyCheckBean.class)), new ApiCallback<IntimacyCheckBean>() {
            @Override
            public void onSuccess(IntimacyCheckBean data) {
                view.onIntimacyChecked(data);
            }
        });
    }

    /** A page of the messages before the anchor, from the IM server's history. */
    public void loadServerMessages(Context context, long uid, IMMessage anchor) {
        // The query can return the anchor message itself. It is dropped by uuid so the screen does
        // not show it a second time.
        List<ConversationItem> items = new ArrayList<>();
        for (IMMessage message : MessageHistory.queryMessages(anchor.getSessionId(), anchor, PAGE)) {
            if (!message.getUuid().equals(anchor.getUuid())) {
                items.add(new MessageItem(message));
            }
        }
        BasePageBean<ConversationItem> page = new BasePageBean<>();
        page.content = items;
        // When the anchor came back among the 20 results, only 19 remain after filtering, so 19
        // still counts as a full page. 18 or fewer means the history is treated as exhausted.
        page.has_next = items.size() >= PAGE - 1;
        view.onHistoryLoaded(page);
    }
}
