/*
 * Binds an image cell under view type 0 for the picker of media attached to a new trend post. It
 * shows a video mask when the wrapped item is a video and loads the url with a placeholder. The
 * rounded flag selects which of the two loaders is used. Taps on the image and the delete button
 * go to the adapter's child-click listener.
 */
package trend.provider;

import android.view.View;
import android.widget.LinearLayout;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TrendPostImageProvider extends BaseItemProvider<TrendPostImageWrapper, DefaultViewHolder> {
    /**
     * Read on every convert, so changing it affects only cells bound afterwards; true selects
     * loadBlurImage.
     */
    public boolean rounded;

    public TrendPostImageProvider(boolean rounded) {
        this.rounded = rounded;
    }

    @Override // com.chad.library.adapter.base.provider.BaseItemProvider
    public int viewType() {
        return 0;
    }

    @Override // com.chad.library.adapter.base.provider.BaseItemProvider
    public int layout() {
        return R.layout.item_trend_post_image;
    }

    @Override
    public void convert(DefaultViewHolder helper, TrendPostImageWrapper data, int position) {
        NetImageView ivImage = (NetImageView) helper.getView(R.id.notice_image);
        LinearLayout llVideoMask = (LinearLayout) helper.getView(R.id.ll_video_mask);
        llVideoMask.setVisibility(data.is_video ? View.VISIBLE : View.GONE);
        if (this.rounded) {
            ivImage.loadBlurImage(data.url, R.drawable.image_placeholder);
        } else {
            ivImage.loadImage(data.url, R.drawable.image_placeholder);
        }
        // The image and the delete button share one child-click path; the listener has to tell
        // them apart by view id.
        helper.addOnClickListener(R.id.notice_image, R.id.iv_delete);
    }
}
