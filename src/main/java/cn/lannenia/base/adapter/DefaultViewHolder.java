package cn.lannenia.base.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The app's list row holder; adapters name it as their holder type and the adapter builds it per row.
 */
public class DefaultViewHolder extends BaseViewHolder {
    public DefaultViewHolder(View view) {
        super(view);
    }
}
