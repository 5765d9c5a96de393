/*
 * Binds a WeChat account in two steps. getUserInfo asks WeChatSignIn for the user behind an openId
 * and answers the callback before it returns, with either the user's openid, unionid and nickname
 * or an error. bind then sends the openId and access token to the server's WeChat binding URL, and
 * the request is tied to the owner given at construction.
 */
package lib.common.app.wechat;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.WXUserInfoBean;
import wechat.WeChatSignIn;

/** Binds an authorized WeChat account to the signed-in user: WeChat's user info, then the server's binding. */
public class WeChatBindHelper {

    /**
     * The lifecycle owner that each bind request's BaseRequest is built with.
     */
    private final LifecycleOwner owner;

    public WeChatBindHelper(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** The WeChat user behind the authorization; an error when WeChat does not know it. */
    public void getUserInfo(Context context, String openId, String accessToken, ApiCallback<WXUserInfoBean> callback) {
        WeChatSignIn.User user = WeChatSignIn.userInfo(openId);
        // When WeChatSignIn knows no user for this openId, the callback gets an ApiException with
        // code -1, and no bean is built.
        if (user == null) {
            callback.onError(new ApiException(-1, "微信授权失败"));
            return;
        }
        WXUserInfoBean bean = new WXUserInfoBean();
        bean.openid = user.openid;
        bean.unionid = user.unionid;
        bean.nickname = user.nickname;
        callback.onSuccess(bean);
    }

    public void bind(Context context, String openId, String accessToken, ApiCallback<String> callback) {
        // open_id and access_token go in as request parameters, and builder.create(context) adds
        // the common ones; the answer is parsed as a plain String.
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("open_id", openId);
        builder.put("access_token", accessToken);
        // Each call builds a fresh BaseRequest on the stored owner, so several binds can run side
        // by side.
        new BaseRequest(context, owner).execute(ApiClient.getInstance().createRequest(ApiUrls.BIND_WECHAT,
                builder.create(context), new GsonRequest<>(String.class)), callback);
    }
}
