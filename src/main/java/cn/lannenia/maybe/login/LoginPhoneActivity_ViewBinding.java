/*
 * Fills the LoginPhoneActivity's view fields from its layout and attaches three debounced click
 * listeners. The next and WeChat-login views both go to onViewClicked, which must tell them apart
 * by id. The back button goes to onBack with no argument. The three clickable views are also held
 * in view2131297677, view2131296370 and view2131297802 so that unbind can detach them. unbind
 * clears every field it set, then removes the listeners, and it throws if run again.
 */
package cn.lannenia.maybe.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
    public LoginPhoneActivity target;
    public View view2131297677;
    public View view2131296370;
    public View view2131297802;

    public LoginPhoneActivity_ViewBinding(LoginPhoneActivity loginPhoneActivity, View view) {
        this.target = loginPhoneActivity;
        // Plain fields use findRequiredViewAsType, which finds and casts in one step and fails
        // with the quoted field name if the id is missing or the view has another type.
        loginPhoneActivity.mEtPhone = Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        loginPhoneActivity.mTvProtocol = Utils.findRequiredViewAsType(view, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
        // Views that are both a field and a click target are found once and then cast, so the
        // field and the listener share the same instance.
        View nextView = Utils.findRequiredView(view, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
        loginPhoneActivity.mTvNext = Utils.castView(nextView, R.id.tv_next, "field 'mTvNext'", TextView.class);
        this.view2131297677 = nextView;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                loginPhoneActivity.onViewClicked(v);
            }
        });
        View backView = Utils.findRequiredView(view, R.id.btn_back, "field 'mViewBack' and method 'onBack'");
        // mViewBack is stored as a plain View, so no cast step is needed here.
        loginPhoneActivity.mViewBack = backView;
        this.view2131296370 = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is dropped here because onBack takes no argument.
                loginPhoneActivity.onBack();
            }
        });
        loginPhoneActivity.cb_choose = Utils.findRequiredViewAsType(view, R.id.cb_choose, "field 'cb_choose'", CheckBox.class);
        loginPhoneActivity.iv_agree_notice = Utils.findRequiredViewAsType(view, R.id.iv_agree_notice, "field 'iv_agree_notice'", ImageView.class);
        View wechatLoginView = Utils.findRequiredView(view, R.id.tv_wechat_login, "field 'tv_wechat_login' and method 'onViewClicked'");
        loginPhoneActivity.tv_wechat_login = Utils.castView(wechatLoginView, R.id.tv_wechat_login, "field 'tv_wechat_login'", TextView.class);
        this.view2131297802 = wechatLoginView;
        wechatLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                loginPhoneActivity.onViewClicked(v);
            }
        });
        // The loading view is bound last and has no listener; it only becomes a field.
        loginPhoneActivity.loading_view = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loading_view'", LoadingView.class);
    }

    @Override
    public void unbind() {
        LoginPhoneActivity loginPhoneActivity = this.target;
        // target is nulled before anything else, so a repeat call reaches the throw below instead
        // of touching fields that are already cleared.
        if (loginPhoneActivity != null) {
            this.target = null;
            loginPhoneActivity.mEtPhone = null;
            loginPhoneActivity.mTvProtocol = null;
            loginPhoneActivity.mTvNext = null;
            loginPhoneActivity.mViewBack = null;
            loginPhoneActivity.cb_choose = null;
            loginPhoneActivity.iv_agree_notice = null;
            loginPhoneActivity.tv_wechat_login = null;
            loginPhoneActivity.loading_view = null;
            // One listener is removed per stored view, three in all, matching the three set in the
            // constructor.
            this.view2131297677.setOnClickListener(null);
            this.view2131297677 = null;
            this.view2131296370.setOnClickListener(null);
            this.view2131296370 = null;
            this.view2131297802.setOnClickListener(null);
            this.view2131297802 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
