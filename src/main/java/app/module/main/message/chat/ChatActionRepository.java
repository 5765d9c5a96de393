/*
 * Sends the one-to-one chat's backend requests, each as a GET built by the shared get helper and
 * tied to the owner's lifecycle through BaseRequest. Most calls start their parameters from
 * withUid, add their own fields, and hand the answer to the caller's typed callback.
 * closeChatGuide is the exception: it sends only a type and passes an empty callback, so its
 * answer goes unused.
 */
package app.module.main.message.chat;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.im.bean.keep.SingleTopicPrompt;
import cn.lannenia.maybe.bean.RecruitFishpondBean;
import cn.lannenia.maybe.bean.WalletBean;
import cn.lannenia.maybe.bean.func.IntimacyDialogBean;

/** The one-to-one chat's requests: paying for a message, intimacy, topic prompts, guides, fishpond. */
public class ChatActionRepository {
    /**
     * The lifecycle that BaseRequest receives for every request this repository sends.
     */
    private final LifecycleOwner owner;

    public ChatActionRepository(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * Builds the parameters with the context at send time and parses the answer into type through
     * GsonRequest. Each public method therefore only picks the URL, the fields and the bean class.
     */
    private <T> void get(Context context, String url, RequestParams.RequestParamsBuilder builder, Class<T> type, ApiCallback<T> callback) {
        BaseRequest.request(owner, ApiClient.getInstance().get(url, builder.build(context), new GsonRequest<>(type)), callback);
    }

    /**
     * Each call gets a fresh builder holding the partner's uid, so fields added for one request
     * never leak into another.
     */
    private static RequestParams.RequestParamsBuilder withUid(long uid) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", uid);
        return builder;
    }

    /** The server takes the message's price from the wallet before the message goes out. */
    public void payChatMessage(Context context, long uid, String accid, ApiCallback<WalletBean> callback) {
        RequestParams.RequestParamsBuilder builder = withUid(uid);
        builder.put("accid", accid);
        get(context, ApiUrls.CHAT_PAY_MSG, builder, WalletBean.class, callback);
    }

    public void getIntimacyDialog(Context context, long uid, ApiCallback<IntimacyDialogBean> callback) {
        get(context, ApiUrls.CHAT_INTIMACY_DIALOG, withUid(uid), IntimacyDialogBean.class, callback);
    }

    public void updateTopicPrompt(Context context, long uid, int number, ApiCallback<SingleTopicPrompt> callback) {
        RequestParams.RequestParamsBuilder builder = withUid(uid);
        builder.put("number", number);
        get(context, ApiUrls.CHAT_TOPIC_PROMPT, builder, SingleTopicPrompt.class, callback);
    }

    /**
     * The anonymous callback overrides nothing, so the result and any error are left to
     * ApiCallback's defaults and the caller learns nothing back.
     */
    public void closeChatGuide(Context context, String type) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("type", type);
        get(context, ApiUrls.CHAT_CLOSE_GUIDE, builder, Object.class, new ApiCallback<Object>() {
        });
    }

    public void recruitFishpond(Context context, long uid, ApiCallback<RecruitFishpondBean> callback) {
        get(context, ApiUrls.FISHPOND_RECRUIT, withUid(uid), RecruitFishpondBean.class, callback);
    }
}
