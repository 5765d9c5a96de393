package cn.lannenia.maybe.match.danmu.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.common.image.NetImageView;

/**
 * Dialog whose views are filled in by CheckDanmakuDialog_ViewBinding; five of them (VIP check,
 * reply, send, close, report) send their clicks to onViewClicked.
 */
public class CheckDanmakuDialog extends Dialog {
    @BindView
    public ConstraintLayout clContainer;
    @BindView
    public EditText etContent;
    @BindView
    public NetImageView ivAvatar;
    @BindView
    public ImageView ivClose;
    @BindView
    public ImageView ivTopIcon;
    @BindView
    public ConstraintLayout rootView;
    @BindView
    public TextView tvContent;
    @BindView
    public TextView tvLeftCount;
    @BindView
    public TextView tvLeftLetter;
    @BindView
    public TextView tvNick;
    @BindView
    public TextView tvReply;
    @BindView
    public TextView tvReport;
    @BindView
    public TextView tvSend;
    @BindView
    public TextView tvVipCheck;

    @OnClick
    public void onViewClicked(View view) {
        throw null;
    }

    protected CheckDanmakuDialog() {
        super(null);
    }
}
