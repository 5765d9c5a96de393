/*
 * Both login paths put their credentials into a parameter map and go through signIn. signIn sends
 * the map to the given URL and parses the reply as AccountInfo. The view then gets either
 * onLoginSuccess with the account or onLoginFailed with a code and message. The LifecycleOwner
 * given at construction is passed to every BaseRequest.
 */
package app.core.feature.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.core.base.mvp.request.BaseRequest;
import cn.lannenia.maybe.bean.AccountInfo;

/**
 * Logs in with a phone number and its SMS code, or with WeChat, and tells the view how it went.
 */
public class LoginPresenter {

    private final LoginView view;
    private final LifecycleOwner owner;

    public LoginPresenter(LoginView view, LifecycleOwner owner) {
        this.view = view;
        this.owner = owner;
    }

    public void login(Context context, String phone, String code) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        // Sent under the keys "phone" and "code".
        builder.put("phone", phone);
        builder.put("code", code);
        signIn(context, ApiUrls.LOGIN, builder.build(context));
    }

    /** Signs in with what WeChat's authorization gave. */
    public void wxLogin(Context context, String openId, String accessToken) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("open_id", openId);
        builder.put("access_token", accessToken);
        signIn(context, ApiUrls.WX_LOGIN, builder.build(context));
    }

    /**
     * Shared by both login paths; only the URL and the parameters differ between them.
     */
    private void signIn(Context context, String url, Map<String, Object> params) {
        new BaseRequest(context, owner).execute(ApiClient.getInstance().createRequest(url, params, new GsonRequest<>(AccountInfo.class)), new ApiCallback<AccountInfo>() {
            @Override
            public void onError(ApiException exception) {
                // A null exception is reported as code -1 with an empty message, rather than
                // throwing on getCode.
                view.onLoginFailed(exception == null ? -1 : exception.getCode(), exception == null ? "" : exception.getMessage());
            }

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                // The parsed account is passed on unchanged; the view decides what signing in
                // means from here.
                view.onLoginSuccess(accountInfo);
            }
        });
    }
}
