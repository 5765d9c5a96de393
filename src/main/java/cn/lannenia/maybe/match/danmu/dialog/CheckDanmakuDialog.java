/*
 * Declares the view fields and click entry point of a dialog whose layout holds an avatar,
 * nickname, content text, an input field with counters, and reply, send, report, VIP-check and
 * close controls. The dialog performs no binding itself: CheckDanmakuDialog_ViewBinding looks each
 * field up under a root view and routes clicks on the five listed controls to onViewClicked. The
 * fields stay null until that binding runs and are null again after unbind.
 */
package cn.lannenia.maybe.match.danmu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public class CheckDanmakuDialog extends Dialog {
    @BindView(R.id.cl_container)
    public ConstraintLayout clContainer;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.iv_avatar)
    public NetImageView ivAvatar;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_top_icon)
    public ImageView ivTopIcon;
    @BindView(R.id.root_view)
    public ConstraintLayout rootView;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_left_count)
    public TextView tvLeftCount;
    @BindView(R.id.tv_left_letter)
    public TextView tvLeftLetter;
    @BindView(R.id.tv_nick)
    public TextView tvNick;
    @BindView(R.id.tv_reply)
    public TextView tvReply;
    @BindView(R.id.tv_report)
    public TextView tvReport;
    @BindView(R.id.tv_send)
    public TextView tvSend;
    @BindView(R.id.tv_vip_check)
    public TextView tvVipCheck;

    @OnClick({R.id.tv_vip_check, R.id.tv_reply, R.id.tv_send, R.id.iv_close, R.id.tv_report})
    public void onViewClicked(View view) {
    }

    /**
     * The constructor is protected, so instances come only from this package or from subclasses.
     */
    protected CheckDanmakuDialog(Context context) {
        super(context);
    }
}
