/*
 * Inflates the bind layout in onCreate and wires two buttons: one asks the server to text a code
 * to the typed number, the other posts number and code to bind them. Both go through request and
 * report by toast; only a successful bind closes the dialog and tells the listener the number.
 */
package app.chat.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.chat.setting.PhoneBindListener;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.R;

/** Binds a phone number to the account: an SMS code is sent to it, and the number is bound with that code. */
public class PhoneBindDialog extends BaseDialog2 {

    /**
     * Told the bound number once the server accepts the bind.
     */
    private final PhoneBindListener listener;
    /**
     * Both fields are found in onCreate, so they stay null until the dialog is first shown.
     */
    private EditText phoneView;
    private EditText codeView;

    public PhoneBindDialog(Context context, PhoneBindListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_bind);
        phoneView = findViewById(R.id.et_bind_phone);
        codeView = findViewById(R.id.et_bind_code);
        TextView sendCode = findViewById(R.id.tv_bind_send_code);
        // The number is read and trimmed at the moment of the tap, not when the dialog opens.
        sendCode.setOnClickListener(v -> sendCode(phoneView.getText().toString().trim()));
        findViewById(R.id.tv_bind_confirm).setOnClickListener(v ->
                bind(phoneView.getText().toString().trim(), codeView.getText().toString().trim()));
    }

    private void sendCode(String phone) {
        // Only the length is checked: "1380013" is refused with a toast, while any text of 11 or
        // more characters is sent.
        if (phone.length() < 11) {
            ToastUtil.show(mContext, "请输入正确的手机号码");
            return;
        }
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("phone", phone);
        builder.put("type", "sms");
        request(ApiUrls.SEND_VERIFY_CODE, builder, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.show(mContext, "验证码已发送");
            }

            @Override
            public void onError(ApiException e) {
                // A null error shows a fixed failure text instead of the exception's message.
                ToastUtil.show(mContext, e == null ? "获取失败" : e.getMessage());
            }
        });
    }

    private void bind(String phone, String code) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.show(mContext, "请输入手机号和验证码");
            return;
        }
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("phone", phone);
        builder.put("code", code);
        request(ApiUrls.BIND_PHONE, builder, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The dialog closes before the listener hears the bound number.
                dismiss();
                listener.onPhoneBound(phone);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(mContext, e == null ? "绑定失败" : e.getMessage());
            }
        });
    }

    /**
     * Shared by both calls: the builder becomes the parameters with the dialog's context, and the
     * reply is parsed as a String by GsonRequest.
     */
    private void request(String url, RequestParams.RequestParamsBuilder builder, ApiCallback<String> callback) {
        new BaseRequest(mContext).execute(ApiClient.getInstance().createRequest(url, builder.create(mContext),
                new GsonRequest<>(String.class)), callback);
    }
}
