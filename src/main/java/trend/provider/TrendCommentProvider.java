/*
 * Binds one comment row in a multi-type list that is built on BaseItemProvider, under view type
 * 101 with the item_trend_comment layout. convert fills the avatar, gender icon, nickname and
 * formatted time. The avatar loader depends on whether the relation is unlocked. The body is built
 * with RichTextBuilder: an optional reply prefix naming the replied-to user, then the comment
 * content.
 */
package trend.provider;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.TrendCommentBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import app.ui.util.GenderResources;
import common.text.RichTextBuilder;
import common.time.TimeFormatter;

public class TrendCommentProvider extends BaseItemProvider<TrendCommentBean, DefaultViewHolder> {
    @Override // com.chad.library.adapter.base.provider.BaseItemProvider
    public int viewType() {
        // The adapter picks this provider by this view type, so it has to stay distinct from the
        // others shown here: 100 for trends, 0 for post images and 1 for the post placeholder.
        return 101;
    }

    @Override // com.chad.library.adapter.base.provider.BaseItemProvider
    public int layout() {
        return R.layout.item_trend_comment;
    }

    @Override
    public void convert(DefaultViewHolder helper, TrendCommentBean data, int position) {
        // A null item returns before any view is touched, so a recycled row keeps whatever the
        // previous bind put into it.
        if (data == null) {
            return;
        }
        NetImageView ivAvatar = (NetImageView) helper.getView(R.id.iv_avatar);
        ImageView ivSex = (ImageView) helper.getView(R.id.iv_sex);
        TextView tvNickname = (TextView) helper.getView(R.id.tv_nickname);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        // Unlocked relations show the avatar normally, others use the alternate loading mode
        if (data.relation != null && data.relation.unlock) {
            ivAvatar.loadImage(data.avatar, R.drawable.icon_avatar_default);
        } else {
            ivAvatar.loadBlurImage(data.avatar, R.drawable.icon_avatar_default);
        }
        ivSex.setImageResource(GenderResources.Companion.getSexIconRes(data.sex));
        tvNickname.setText(data.nick);
        tvTime.setText(TimeFormatter.format(data.create_time));
        RichTextBuilder builder = new RichTextBuilder();
        // The reply prefix is added only when reply_nick is non-empty. setColor with
        // trend_reply_nick is called after both reply segments are appended and before the
        // content.
        if (!TextUtils.isEmpty(data.reply_nick)) {
            builder.append("回复 ");
            builder.append(data.reply_nick + "：");
            builder.setColor(androidx.core.content.ContextCompat.getColor(this.mContext, R.color.trend_reply_nick));
        }
        builder.append(data.content);
        tvContent.setText(builder.build());
        // LinkMovementMethod is what lets clickable spans in the built text react to taps; without
        // it, taps on links in the comment would do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
