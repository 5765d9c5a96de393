/*
 * Binds TYPE_SHARED rows in the shared item_barrage_reply layout. The reply line is a fixed string
 * rather than anything from the item, and the barrage text is shown as it comes.
 */
package app.shared.main.message.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.BarrageReplyBean;

/** A reply that shared a barrage onward: who shared it, and the barrage. */
public class BarrageSharedItemProvider extends BaseItemProvider<BarrageReplyBean, DefaultViewHolder> {

    @Override
    public int viewType() {
        // The only one of the three barrage providers that returns TYPE_SHARED.
        return BarrageReplyBean.TYPE_SHARED;
    }

    @Override
    public int layout() {
        return R.layout.item_barrage_reply;
    }

    @Override
    public void convert(DefaultViewHolder helper, BarrageReplyBean data, int position) {
        ((NetImageView) helper.getView(R.id.iv_avatar)).loadImage(data.avatar, R.drawable.default_avatar_placehold);
        helper.setText(R.id.tv_nick_name, data.nick_name);
        // This setText takes a string resource id, so every shared row shows the same
        // barrage_shared text and reply_content is not read.
        helper.setText(R.id.tv_reply, R.string.barrage_shared);
        helper.setText(R.id.tv_barrage, data.barrage_content);
    }
}
