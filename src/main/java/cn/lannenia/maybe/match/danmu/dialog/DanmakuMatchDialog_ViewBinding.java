/*
 * Binds DanmakuMatchDialog's view fields by id within the given root view, and sends clicks on the
 * call and close views to the dialog's onViewClicked through one debouncing listener. unbind
 * reverses this: it clears the dialog's fields and both listeners, and it can run only once
 * because the target is nulled on the first call.
 */
package cn.lannenia.maybe.match.danmu.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

/**
 * Wires DanmakuMatchDialog's views from its window and routes taps on close and call to onViewClicked.
 */
public class DanmakuMatchDialog_ViewBinding implements Unbinder {
    public DanmakuMatchDialog target;
    public View closeView;
    public View callView;

    public DanmakuMatchDialog_ViewBinding(DanmakuMatchDialog dialog, View view) {
        this.target = dialog;
        // findRequiredView throws if the id is absent, and the quoted text names the field in that
        // error.
        dialog.bgButton = Utils.findRequiredView(view, R.id.bg_button, "field 'bgButton'");
        dialog.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", NetImageView.class);
        dialog.ivSex = Utils.findRequiredViewAsType(view, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        dialog.tvInfo = Utils.findRequiredViewAsType(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
        dialog.tvNickName = Utils.findRequiredViewAsType(view, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        dialog.tvReplyContent = Utils.findRequiredViewAsType(view, R.id.tv_reply_content, "field 'tvReplyContent'", TextView.class);
        dialog.tvTips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        this.callView = Utils.findRequiredView(view, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
        // Reuses callView instead of a second lookup, casting it to TextView for the tvCall field.
        dialog.tvCall = Utils.castView(callView, R.id.tv_call, "field 'tvCall'", TextView.class);
        this.closeView = Utils.findRequiredView(view, R.id.iv_close, "method 'onViewClicked'");
        // One listener serves both views; DebouncingOnClickListener drops a tap that arrives right
        // after another, so a fast double tap doesn't run onViewClicked twice.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.onViewClicked(v);
            }
        };
        callView.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        DanmakuMatchDialog dialog = this.target;
        if (dialog == null) {
            // A second unbind fails here, since the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        dialog.bgButton = null;
        dialog.ivAvatar = null;
        dialog.ivSex = null;
        dialog.tvInfo = null;
        dialog.tvNickName = null;
        dialog.tvReplyContent = null;
        dialog.tvTips = null;
        dialog.tvCall = null;
        callView.setOnClickListener(null);
        closeView.setOnClickListener(null);
        callView = null;
        closeView = null;
    }
}
