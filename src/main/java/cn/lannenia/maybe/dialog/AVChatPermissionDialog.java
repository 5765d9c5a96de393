/*
 * Shows a centred, wrap-content dialog fragment for audio/video chat permission. It has a preview
 * image chosen by the session's sex code and a single confirm button. onViewCreated binds the
 * views and then sets the preview. The window size is applied in onResume. A confirm click tells
 * the optional ConfirmListener and then dismisses the dialog.
 */
package cn.lannenia.maybe.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.account.UserSession;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.fragment.app.DialogFragment;

import cn.lannenia.maybe.R;

public class AVChatPermissionDialog extends DialogFragment {

    @BindView(R.id.iv_preview)
    public ImageView ivPreview;

    /**
     * Optional, and set by the caller before the user confirms. If it is null, confirming only
     * dismisses the dialog.
     */
    public ConfirmListener listener;

    /**
     * 权限确认回调监听
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the AppDialog theme before any view is created.
        setStyle(2, R.style.AppDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_av_chat_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Must run after ButterKnife.bind, because ivPreview is null until then.
        updatePreview();
    }

    public final void updatePreview() {
        // Sex code 1 selects the male preview. Any other value, including 0, selects the female
        // preview.
        if (UserSession.getSex() == 1) {
            ivPreview.setImageResource(R.drawable.av_chat_permission_preview_male);
        } else {
            ivPreview.setImageResource(R.drawable.av_chat_permission_preview_female);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If there is no dialog or window, the layout is left unchanged. Otherwise the size and
        // gravity are applied again on every resume.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @OnClick(R.id.tv_now_ok)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_now_ok) {
            // 点击确认
            if (listener != null) {
                // The listener is called before dismiss, so it still sees the dialog as shown.
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
