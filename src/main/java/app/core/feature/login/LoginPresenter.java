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
 * Logs in with a phone number and its SMS code and tells the view how it went.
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
        builder.put("phone", phone);
        builder.put("code", code);
        Map<String, Object> params = builder.build(context);
        new BaseRequest(context, owner).execute(ApiClient.getInstance().createRequest(ApiUrls.LOGIN, params, new GsonRequest(AccountInfo.class)), new ApiCallback<AccountInfo>() {
            @Override
            public void onError(ApiException exception) {
                view.onLoginFailed(exception == null ? -1 : exception.getCode(), exception == null ? "" : exception.getMessage());
            }

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                view.onLoginSuccess(accountInfo);
            }
        });
    }
}
