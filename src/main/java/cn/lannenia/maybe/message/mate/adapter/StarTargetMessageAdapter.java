/*
 * Binds StarTargetMessageBean items into the item_star_target_message row layout for a
 * BaseQuickAdapter list. convert fills the avatar, name, signature and status text from each bean.
 * It then shows or hides the real-auth badge, the live badge and the intimacy block. It also
 * registers the chat button as a child click, so the list owner handles chat taps through the
 * adapter's child-click callback.
 */
package cn.lannenia.maybe.message.mate.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.work.view.AvatarView;

import lib.common.app.message.mate.bean.StarTargetMessageBean;

public class StarTargetMessageAdapter extends BaseQuickAdapter<StarTargetMessageBean, BaseViewHolder> {

    public StarTargetMessageAdapter() {
        // Every item uses this one layout, so there is no view-type switching.
        super(R.layout.item_star_target_message);
    }

    @Override
    public void convert(BaseViewHolder helper, StarTargetMessageBean item) {
        ((AvatarView) helper.getView(R.id.head_mate_iv)).loadAvatar(item.getAvatar(), item.getHead_dress());
        helper.setText(R.id.txt_mate_name, item.getNick_name());
        // Row views are recycled, so each optional view below is set to shown or hidden on both
        // branches. Otherwise a reused row could keep the state of an earlier item.
        helper.setVisible(R.id.txt_mate_signature, true);
        helper.setText(R.id.txt_mate_signature, item.getSignature());
        helper.setText(R.id.txt_mate_source, item.getOnline_status());
        View realAuthLayout = helper.getView(R.id.layout_real_auth);
        NetImageView realAuthIdentity = realAuthLayout.findViewById(R.id.ic_real_auth_identity);
        // A null or empty picture URL hides the badge; otherwise the badge loads the picture.
        if (!TextUtils.isEmpty(item.getReal_auth_pic())) {
            realAuthIdentity.setVisibility(View.VISIBLE);
            realAuthIdentity.load(item.getReal_auth_pic());
        } else {
            realAuthIdentity.setVisibility(View.GONE);
        }
        // The source text set from online_status above is replaced here when lineStatus is true,
        // and the view is hidden when it is false.
        if (item.isLineStatus()) {
            helper.setVisible(R.id.txt_mate_source, true);
            helper.setText(R.id.txt_mate_source, mContext.getString(R.string.txt_in_star));
        } else {
            helper.setVisible(R.id.txt_mate_source, false);
        }
        ConstraintLayout layoutMateChatting = helper.getView(R.id.layout_mate_chatting);
        // Any live_status above zero counts as live, while zero or a negative value hides the live
        // block.
        if (item.getLive_status() > 0) {
            layoutMateChatting.setVisibility(View.VISIBLE);
            helper.setText(R.id.txt_source_result, mContext.getString(R.string.txt_in_live));
        } else {
            layoutMateChatting.setVisibility(View.GONE);
        }
        ConstraintLayout layoutTwinsIntimacy = helper.getView(R.id.layout_twins_intimacy);
        // A null or empty intimacy rate hides the block, and any other string is shown as it is.
        if (TextUtils.isEmpty(item.getIntimacy_rate())) {
            layoutTwinsIntimacy.setVisibility(View.GONE);
        } else {
            layoutTwinsIntimacy.setVisibility(View.VISIBLE);
            helper.setText(R.id.txt_twins_intimacy, item.getIntimacy_rate());
        }
        // The click goes to the adapter's item-child-click listener, not to a handler in this
        // class.
        helper.addOnClickListener(R.id.launch_chat_btn);
    }
}
