/*
 * Registers full trend cards under view type 100 with the item_trend layout. Binding is delegated
 * to TrendItemBinder with is_followTab false and an empty source. As a result the chat button
 * stays hidden, the follow-tab events never fire, and the content always shows unfolded.
 */
package trend.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.TrendBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TrendProvider extends BaseItemProvider<TrendBean, DefaultViewHolder> {
    @Override // com.chad.library.adapter.base.provider.BaseItemProvider
    public int viewType() {
        return 100;
    }

    @Override // com.chad.library.adapter.base.provider.BaseItemProvider
    public int layout() {
        return R.layout.item_trend;
    }

    @Override
    public void convert(DefaultViewHolder helper, TrendBean data, int position) {
        new TrendItemBinder().bindTrend(this.mContext, helper, data, false, "");
    }
}
