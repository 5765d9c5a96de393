/*
 * Runs the phone-number sign-in screen and the WeChat sign-in entry. onViewClicked refuses both
 * paths until the agreement box is ticked. The WeChat path posts a login state through EventPoster
 * and later receives the matching WXAuthEvent over EventBus, which it hands to LoginPresenter. The
 * phone path requests an SMS code and then starts VerifyCodeActivity for a result. Either success
 * ends in goOn, which routes to the main screen or to SelectSexActivity depending on the saved
 * profile, then finishes this screen.
 */
package cn.lannenia.maybe.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

import app.account.UserSession;
import app.core.feature.login.LoginPresenter;
import app.core.feature.login.LoginView;
import cn.lannenia.maybe.bean.AccountInfo;
import lib.common.app.event.WXAuthEvent;
import lib.common.app.wechat.EventPoster;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.core.base.mvp.request.BaseRequest;
import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

/**
 * Phone login: with the agreement ticked and an 11-digit number, Next asks the server for an SMS
 * code and opens VerifyCodeActivity; WeChat signs in through WeChat's authorization. A signed-in
 * user goes on to the main screen when the profile is complete, else to SelectSexActivity.
 */
@Route(path = "/login/login")
public class LoginPhoneActivity extends BaseActivity implements LoginView {

    public static final int REQUEST_VERIFY_CODE = 1;
    /**
     * This state is sent with the WeChat request and matched in onEventAuthSuccess, so auth events
     * carrying any other state are ignored here.
     */
    private static final String WX_STATE_LOGIN = "WX_STATE_LOGIN";

    public EditText mEtPhone;
    public TextView mTvProtocol;
    public TextView mTvNext;
    public View mViewBack;
    public CheckBox cb_choose;
    public ImageView iv_agree_notice;
    public TextView tv_wechat_login;
    public LoadingView loading_view;
    private LoginPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        // Any change of the box hides the reminder icon, whether it was ticked or unticked.
        cb_choose.setOnCheckedChangeListener((button, checked) -> iv_agree_notice.setVisibility(View.INVISIBLE));
        presenter = new LoginPresenter(this, this);
        // Registered for the whole activity lifetime and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAuthSuccess(WXAuthEvent event) {
        if (WX_STATE_LOGIN.equals(event.state)) {
            presenter.wxLogin(mContext, event.openId, event.accessToken);
        }
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        loading_view.hide();
        // The account must be saved before goOn, which reads the profile state from UserSession.
        UserSession.saveAccount(accountInfo, true);
        goOn();
    }

    @Override
    public void onLoginFailed(int code, String message) {
        loading_view.hide();
        toast("登录失败：" + message);
    }

    @Override
    public void resetCountDown() {
    }

    public void onViewClicked(View view) {
        if (!cb_choose.isChecked()) {
            iv_agree_notice.setVisibility(View.VISIBLE);
            toast("请先阅读并同意用户协议和隐私政策");
            return;
        }
        if (view.getId() == R.id.tv_wechat_login) {
            // The loading view stays up until onLoginSuccess or onLoginFailed hides it.
            loading_view.show();
            EventPoster.getInstance().post(WX_STATE_LOGIN);
            return;
        }
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("手机号码不能为空");
        } else if (phone.length() < 11) {
            toast("请输入正确的手机号码");
        } else {
            sendCode(phone);
        }
    }

    public void onBack() {
        finish();
    }

    private void sendCode(String phone) {
        // Disabling Next stops a second tap from sending another code while this request is in
        // flight; both callbacks enable it again.
        mTvNext.setEnabled(false);
        loading_view.show();
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("phone", phone);
        builder.put("type", "sms");
        Map<String, Object> params = builder.build(this);
        new BaseRequest(this, this).execute(ApiClient.getInstance().createRequest(ApiUrls.SEND_VERIFY_CODE, params, new GsonRequest(String.class)), new ApiCallback<String>() {
            @Override
            public void onError(ApiException exception) {
                mTvNext.setEnabled(true);
                loading_view.hide();
                toast("获取失败: " + (exception == null ? "请重新获取" : exception.getMessage()));
            }

            @Override
            public void onSuccess(String response) {
                mTvNext.setEnabled(true);
                loading_view.hide();
                // The number travels as the "phone" extra, and onActivityResult continues sign-in
                // only on RESULT_OK.
                startActivityForResult(new Intent(mContext, VerifyCodeActivity.class).putExtra("phone", phone), REQUEST_VERIFY_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the code screen, leaves the user here to try
        // again.
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK) {
            goOn();
        }
    }

    /** After signing in: the main screen once the profile is complete, else onboarding. */
    private void goOn() {
        if (UserSession.isProfileComplete()) {
            ARouter.getInstance().build("/main/main").navigation(this);
        } else {
            startActivity(new Intent(mContext, SelectSexActivity.class));
        }
        // Finishing removes the login screen from the back stack in both branches.
        finish();
    }

    private void toast(String message) {
        ToastUtil.show(mContext, message);
    }
}
