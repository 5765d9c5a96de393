/*
 * Wires the layout into VerifyCodeActivity. It finds the code view, the send button and the tips
 * text in the source view, casts them to their field types, and routes clicks on the send and back
 * buttons to onViewClicked. The two clickable views are kept in fields so unbind can detach their
 * listeners and clear every field it set.
 */
package cn.lannenia.maybe.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.view.verify.VerificationCodeView;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    public VerifyCodeActivity target;

    public View sendCodeView;
    public View backView;

    /**
     * Each findRequired lookup throws if its id is missing from source, and the quoted description
     * goes into that message.
     */
    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
        this.target = target;

        target.mVerificationCodeView = Utils.findRequiredViewAsType(source, R.id.verification_code_view, "field 'mVerificationCodeView'", VerificationCodeView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode' and method 'onViewClicked'");
        target.mTvSendVerifyCode = Utils.castView(view, R.id.tv_send_verify_code, "field 'mTvSendVerifyCode'", TextView.class);
        sendCodeView = view;
        // A debounced listener, so a burst of taps does not call onViewClicked repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvSendTips = Utils.findRequiredViewAsType(source, R.id.tv_send_tips, "field 'mTvSendTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyCodeActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerificationCodeView = null;
        target.mTvSendVerifyCode = null;
        target.mTvSendTips = null;

        sendCodeView.setOnClickListener(null);
        sendCodeView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
