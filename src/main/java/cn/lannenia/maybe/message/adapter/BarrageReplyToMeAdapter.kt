/*
 * Shows barrage replies addressed to the user in a multi-type list, with the row layout chosen by
 * the bean's type. The to-me provider is registered alongside the shared provider.
 */
package cn.lannenia.maybe.message.adapter

import app.shared.main.message.provider.BarrageReplyToMeItemProvider
import app.shared.main.message.provider.BarrageSharedItemProvider

import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.maybe.bean.BarrageReplyBean

import com.chad.library.adapter.base.MultipleItemRvAdapter

class BarrageReplyToMeAdapter(data: List<BarrageReplyBean>) : MultipleItemRvAdapter<BarrageReplyBean, DefaultViewHolder>(data) {

    override fun getViewType(t: BarrageReplyBean?): Int {
        // A null bean maps to view type 0.
        return t?.getType() ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(BarrageReplyToMeItemProvider())
        mProviderDelegate.registerProvider(BarrageSharedItemProvider())
    }

    init {
        // Finishes the provider setup during construction.
        finishInitialize()
    }
}
