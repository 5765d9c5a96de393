/*
 * Shows barrage reply items in a multi-type list and picks each row's provider by the bean's type.
 * The reply provider and the shared provider are registered together.
 */
package cn.lannenia.maybe.message.adapter

import app.shared.main.message.provider.BarrageReplyItemProvider
import app.shared.main.message.provider.BarrageSharedItemProvider

import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.maybe.bean.BarrageReplyBean

import com.chad.library.adapter.base.MultipleItemRvAdapter

class BarrageReplyAdapter(data: List<BarrageReplyBean>) : MultipleItemRvAdapter<BarrageReplyBean, DefaultViewHolder>(data) {

    override fun getViewType(t: BarrageReplyBean?): Int {
        // A null bean falls back to view type 0.
        return t?.getType() ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(BarrageReplyItemProvider())
        mProviderDelegate.registerProvider(BarrageSharedItemProvider())
    }

    init {
        // Completes the multi-type setup at construction, after the data list has been handed to
        // the base class.
        finishInitialize()
    }
}
