/*
 * Renders each interaction record as a list row with the avatar, gender icon, nickname, formatted
 * time, an optional description and an optional preview of the related content. Whether images
 * load blurred or clear depends on the item's unlock, paid and fee flags compared with the session
 * uid, and each optional part is shown or hidden per item.
 */
package cn.lannenia.maybe.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.time.TimeFormatter;
import app.account.UserSession;
import app.ui.util.GenderResources;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.InteractiveBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class InteractiveAdapter extends BaseQuickAdapter<InteractiveBean, BaseViewHolder> {
    /**
     * All rows share one layout; convert runs each time a row is bound, often on a recycled
     * holder.
     */
    public InteractiveAdapter() {
        super(R.layout.item_interactive_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, InteractiveBean item) {
        NetImageView iv_avatar = (NetImageView) helper.getView(R.id.iv_avatar);
        ImageView iv_sex = (ImageView) helper.getView(R.id.iv_sex);
        TextView tv_nick_name = (TextView) helper.getView(R.id.tv_nick_name);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        TextView tv_desc = (TextView) helper.getView(R.id.tv_desc);
        ConstraintLayout cl_content = (ConstraintLayout) helper.getView(R.id.cl_content);
        NetImageView iv_show_image = (NetImageView) helper.getView(R.id.iv_show_image);
        TextView tv_content_title = (TextView) helper.getView(R.id.tv_content_title);
        ImageView iv_play = (ImageView) helper.getView(R.id.iv_play);
        // The avatar is clear only when the item is unlocked and its uid is not the session's own;
        // every other case, including the session's own uid, loads it blurred.
        if (item.unlock && UserSession.getUid() != item.uid) {
            iv_avatar.loadImage(item.avatar, R.drawable.img_avatar_default);
        } else {
            iv_avatar.loadBlurImage(item.avatar, R.drawable.img_avatar_default);
        }
        iv_sex.setImageResource(GenderResources.Companion.getSexIconRes(item.sex));
        tv_time.setText(TimeFormatter.format(item.create_time));
        tv_nick_name.setText(item.nick_name);
        // A null or empty desc removes the line instead of leaving a blank gap.
        if (TextUtils.isEmpty(item.desc)) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(item.desc);
        }
        // Every branch sets visibility explicitly in both directions, because a recycled row may
        // still carry GONE or VISIBLE from the item it showed before.
        if (item.content == null) {
            cl_content.setVisibility(View.GONE);
        } else {
            cl_content.setVisibility(View.VISIBLE);
            tv_content_title.setText(item.content.title);
            if (item.content.media == null) {
                iv_show_image.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
            } else {
                String photoUrl = item.content.media.getPhotoUrl();
                // A media object with no photo URL is treated like no media, so both the preview
                // and the play badge are hidden.
                if (TextUtils.isEmpty(photoUrl)) {
                    iv_show_image.setVisibility(View.GONE);
                    iv_play.setVisibility(View.GONE);
                } else {
                    iv_show_image.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(item.content.media.isVideo() ? View.VISIBLE : View.GONE);
                    // Someone else's unpaid fee content is shown blurred
                    if (item.content.uid != UserSession.getUid() && !item.content.paid && item.content.fee == 1) {
                        iv_show_image.loadBlurImage(photoUrl, R.drawable.bg_placehold_pic3);
                    } else {
                        iv_show_image.loadImage(photoUrl, R.drawable.bg_placehold_pic3);
                    }
                }
            }
        }
        // Registers the avatar as a child click target, so taps on it reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.iv_avatar);
    }
}
