/*
 * Attachment grid for a new post. Each wrapper's item_type picks either the placeholder provider
 * or the image provider, and the image provider receives the deletable flag at registration time.
 */
package cn.lannenia.maybe.trend.adapter;

import androidx.annotation.Nullable;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import trend.provider.TrendPostImageProvider;
import trend.provider.TrendPostPlaceholderProvider;

import java.util.List;

public class TrendPostImageAdapter extends MultipleItemRvAdapter<TrendPostImageWrapper, DefaultViewHolder> {

    public boolean deletable;

    public TrendPostImageAdapter(@Nullable List<TrendPostImageWrapper> data) {
        super(data);
        finishInitialize();
    }

    /**
     * The flag is read only when registerItemProvider creates the image provider, so
     * finishInitialize runs again to register providers with the new value. Rows already drawn
     * change only after a redraw, such as the notifyDataSetChanged that the post screen calls.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        //占位
        mProviderDelegate.registerProvider(new TrendPostPlaceholderProvider());
        //图片
        mProviderDelegate.registerProvider(new TrendPostImageProvider(deletable));
    }

    @Override
    public int getViewType(TrendPostImageWrapper entity) {
        // item_type must equal the view type of one of the two registered providers.
        return entity.item_type;
    }
}
