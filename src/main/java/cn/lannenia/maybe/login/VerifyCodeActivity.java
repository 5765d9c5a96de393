/*
 * Runs the second step of phone login: it takes the number from the "phone" intent extra, shows
 * where the code went, and logs in as soon as the code view reports a finished entry. A 60-second
 * CountDownTimer, shared by startCountDown, resetCountDown and onDestroy, keeps the resend button
 * disabled between requests. sendCode asks the server for a new SMS and restarts that timer on
 * success. LoginPresenter performs the login and answers through onLoginSuccess or onLoginFailed,
 * and a FinishLoginEvent posted on EventBus closes the screen.
 */
package cn.lannenia.maybe.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.view.verify.VerificationCodeView;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import app.core.common.toast.ToastUtil;
import app.core.common.ColorParser;
import app.account.UserSession;
import app.core.feature.databinding.WarningTipBinding;
import app.chat.guide.MessageDialog;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.core.feature.event.FinishLoginEvent;
import app.core.feature.login.LoginView;
import app.core.feature.login.LoginPresenter;

import java.text.MessageFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 验证码登录界面
 */
public class VerifyCodeActivity extends BaseActivity implements LoginView {

    @BindView(R.id.verification_code_view)
    public VerificationCodeView mVerificationCodeView;
    @BindView(R.id.tv_send_verify_code)
    public TextView mTvSendVerifyCode;
    @BindView(R.id.tv_send_tips)
    public TextView mTvSendTips;

    public CountDownTimer countDownTimer;
    public String phone;
    public LoginPresenter presenter;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Groups the number as 3-4-4 for display by making each character its own MessageFormat
     * argument, so 13812345678 shows as "138 1234 5678". Characters after the eleventh are not
     * used, and for a shorter number each placeholder without an argument stays in the text as
     * "{n}".
     */
    public void fillSendTips() {
        Object[] digits = new Object[phone.length()];
        for (int i = 0; i < phone.length(); i++) {
            digits[i] = phone.charAt(i);
        }
        mTvSendTips.setText("验证码已发送到 " + MessageFormat.format("{0}{1}{2} {3}{4}{5}{6} {7}{8}{9}{10}", digits));
    }

    /**
     * One timer is created lazily and reused. Calling cancel before start makes every call restart
     * the full 60 seconds rather than run a second countdown alongside the first.
     */
    public final void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Disabling on every tick keeps the button off for the whole countdown, even
                    // if another path enabled it meanwhile.
                    mTvSendVerifyCode.setEnabled(false);
                    // Shows whole seconds left, truncated: 59999 ms shows 59.
                    mTvSendVerifyCode.setText(getString(R.string.login_reacquire_verify_code_with_time, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Restores the resend label and lets the user request a new code.
                    mTvSendVerifyCode.setText(R.string.login_reacquire_verify_code);
                    mTvSendVerifyCode.setEnabled(true);
                }
            };
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public final void toast(String message) {
        ToastUtil.showWithGravity(mContext, message, Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        // The listener reads the phone field only when input completes, so it sees the value
        // assigned a few lines later.
        mVerificationCodeView.setInputFinishedListener(code -> login(phone, code));
        mVerificationCodeView.setInputType(InputType.TYPE_CLASS_PHONE);
        mVerificationCodeView.setCursorRes(R.drawable.code_input_cursor_bg);
        mVerificationCodeView.setTypeface(ColorParser.loadTypeface(mContext));
        mVerificationCodeView.showKeyboard();
        phone = getIntent().getStringExtra("phone");
        // With no number there is nothing to send to, so the screen closes before the presenter is
        // created or EventBus registration happens.
        if (TextUtils.isEmpty(phone)) {
            toast("手机号码不能为空");
            finish();
            return;
        }
        fillSendTips();
        // No code is requested here. The screen only announces the code and starts the countdown.
        toast("验证码已发送");
        startCountDown();
        presenter = new LoginPresenter(this, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels and drops the timer so its ticks no longer touch the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Closes this screen whenever another part of the app posts FinishLoginEvent; MAIN delivery
     * runs it on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishLoginEvent event) {
        finish();
    }

    @Override
    public JSONObject getStatisticsJson() {
        return EventTracker.build(-12L, 10);
    }

    /**
     * Stops the countdown and runs onFinish directly, so the resend button is enabled at once
     * instead of after the remaining seconds. Nothing happens if no timer was ever started.
     */
    @Override
    public void resetCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @OnClick({R.id.tv_send_verify_code, R.id.btn_back})
    public void onViewClicked(View view) {
        // Both buttons share this handler, and the view id chooses the action. A resend passes
        // isRetry true so that success is announced.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_send_verify_code:
                sendCode(phone, true);
                break;
        }
    }

    /**
     * Puts the button into a disabled "sending" state while the request runs, then sends phone and
     * type "sms" to the verify-code endpoint. The response body is read as a plain String and not
     * otherwise used.
     */
    public final void sendCode(String phone, boolean isRetry) {
        mTvSendVerifyCode.setText(R.string.sending);
        mTvSendVerifyCode.setEnabled(false);
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("phone", phone);
        builder.put("type", "sms");
        Map<String, Object> params = builder.build(this);
        BaseRequest baseRequest = new BaseRequest(this, this);
        baseRequest.execute(ApiClient.getInstance().createRequest(ApiUrls.SEND_VERIFY_CODE, params, new GsonRequest(String.class)), new ApiCallback<String>() {
            @Override
            public void onError(ApiException exception) {
                // A null exception still gets a generic retry message.
                if (exception == null) {
                    toast("获取失败: 请重新获取");
                    return;
                }
                // For error code 3101 the message is split on newlines: the first line becomes the
                // dialog message and a second line, if present, goes into the warning body view.
                // For example "A\nB" gives message A and body B. setCancelableFlag(false) is
                // passed to the dialog.
                if (exception.getCode() == 3101) {
                    String[] messages = exception.getMessage().split("\n");
                    String msg = messages.length > 1 ? messages[1] : null;
                    MessageDialog dialog = new MessageDialog(mContext);
                    dialog.setTitleText("警告");
                    dialog.setMessageText(messages[0]);
                    dialog.setCancelableFlag(false);
                    WarningTipBinding binding = WarningTipBinding.inflate(LayoutInflater.from(mContext));
                    if (!TextUtils.isEmpty(msg)) {
                        binding.tvContent.setText(msg);
                        dialog.setBodyView(binding.getRoot());
                    }
                    dialog.showDialog();
                    return;
                }
                // For other errors the button is re-enabled right away, with no countdown.
                toast("获取失败: " + exception.getMessage());
                mTvSendVerifyCode.setText(R.string.login_reacquire_verify_code);
                mTvSendVerifyCode.setEnabled(true);
            }

            @Override
            public void onSuccess(String response) {
                if (isRetry) {
                    toast("已重新发送验证码");
                }
                // Success restarts the 60-second lock on the resend button.
                startCountDown();
            }
        });
    }

    /**
     * Delegates to the presenter, whose result arrives through onLoginSuccess or onLoginFailed.
     */
    public void login(String phone, String code) {
        presenter.login(this, phone, code);
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        // Hides the keyboard, records the event with the same id pair that getStatisticsJson uses,
        // stores the account, and returns RESULT_OK to the caller.
        ColorParser.hideKeyboard(mVerificationCodeView);
        EventTracker.trackEvent(mContext, "login_suc", -12L, 10, 1, "", "");
        UserSession.saveAccount(accountInfo, true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailed(int code, String message) {
        // Clears the entered digits so a new code can be typed, and re-enables resend.
        toast("登录失败：" + message);
        mVerificationCodeView.clearCode();
        mTvSendVerifyCode.setText(R.string.login_reacquire_verify_code);
        mTvSendVerifyCode.setEnabled(true);
    }
}
