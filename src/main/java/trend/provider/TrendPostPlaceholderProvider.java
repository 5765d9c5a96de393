/*
 * Binds the "add" tile of the post media picker under view type 1. It shares TrendPostImageWrapper
 * with the image provider, so the adapter tells the two apart only by view type. convert ignores
 * the data and only registers the iv_add click.
 */
package trend.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TrendPostPlaceholderProvider extends BaseItemProvider<TrendPostImageWrapper, DefaultViewHolder> {
    @Override // com.chad.library.adapter.base.provider.BaseItemProvider
    public int viewType() {
        return 1;
    }

    @Override // com.chad.library.adapter.base.provider.BaseItemProvider
    public int layout() {
        return R.layout.item_trend_post_placeholder;
    }

    @Override
    public void convert(DefaultViewHolder helper, TrendPostImageWrapper data, int position) {
        helper.addOnClickListener(R.id.iv_add);
    }
}
