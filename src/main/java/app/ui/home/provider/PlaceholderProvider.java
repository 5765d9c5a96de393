/*
 * Fills list slots whose data is an Integer with a fixed placeholder layout. The integer is not
 * read; binding only turns off long-clicks on the divider view.
 */
package app.ui.home.provider;

import cn.lannenia.maybe.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Placeholder item provider.
 */
public class PlaceholderProvider extends BaseItemProvider<Integer, BaseViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_me_placeholder_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, Integer data, int position) {
        helper.getView(R.id.view_me_list_divider).setLongClickable(false);
    }
}
