/*
 * Binds a plain URL string to the advertisement layout. The banner image is loaded from the URL,
 * and taps on the iv_pip child are forwarded to the owning adapter's child-click listener.
 */
package app.ui.home.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Image url item provider.
 */
public class ImageUrlProvider extends BaseItemProvider<String, DefaultViewHolder> {


    public ImageUrlProvider(int spanSize) {
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_me_advertisement_layout;
    }

    @Override
    public void convert(DefaultViewHolder helper, String url, int position) {
        helper.addOnClickListener(R.id.iv_pip);
        helper.<NetImageView>getView(R.id.iv_banner).displayImage(url,0);
    }
}
