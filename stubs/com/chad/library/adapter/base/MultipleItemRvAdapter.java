// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultipleItemRvAdapter (com.chad.library): rows of several
// types, each laid out and bound by the provider registered for the type that getViewType gives.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    /** Registers the providers; subclasses call it from their constructor. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    private BaseItemProvider provider(int viewType) {
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no provider registered for view type " + viewType);
        }
        return provider;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = provider(viewType);
        provider.mContext = parent.getContext();
        return createBaseViewHolder(mLayoutInflater.inflate(provider.layout(), parent, false));
    }

    @Override
    protected void convert(V helper, T item) {
        // Unlike the library, whose convert also hooks the provider's onClick and onLongClick to
        // the item view, this stub only binds the row.
        BaseItemProvider provider = provider(helper.getItemViewType());
        provider.mContext = mContext;
        provider.mData = mData;
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    @Override
    protected void convertPayloads(V helper, T item, List<Object> payloads) {
        BaseItemProvider provider = provider(helper.getItemViewType());
        provider.convertPayloads(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount(), payloads);
    }
}
