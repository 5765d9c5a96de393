/*
 * Shows a centred dialog that prompts for school authentication and that touches outside do not
 * cancel. Its close icon just dismisses it. Its confirm button either opens SchoolAuthActivity or
 * tells the user that an earlier submission is under review, depending on the stored status, and
 * then dismisses.
 */
package cn.lannenia.maybe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.login.SchoolAuthActivity;

import app.core.common.toast.ToastUtil;
import app.account.UserSession;

public class SchoolAuthDialog extends Dialog {
    public SchoolAuthDialog(Context context) {
        super(context, R.style.MyStyle);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_school_auth);
        // bind wires the @OnClick method below, so it must come after setContentView, when the ids
        // exist in the window.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // The window takes full width and content height; this step is skipped when the dialog
            // has no window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER_VERTICAL);
        }

    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Status 0 or -1 opens the upload page with ignore mode off, and status 1 shows an
                // under-review toast. Any other value, such as 2, only dismisses the dialog.
                if (UserSession.getSchoolAuthStatus() == 0 || UserSession.getSchoolAuthStatus() == -1) {
                    SchoolAuthActivity.launch(getContext(), false);
                } else if (UserSession.getSchoolAuthStatus() == 1) {
                    ToastUtil.show(getContext(), "您上传的学校认证正在审核中，请耐心等待");
                }
                dismiss();
                break;
            default:
                break;
        }
    }


}
