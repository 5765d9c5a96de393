/*
 * Binds each sent-barrage row with the category name, reply count, sent text and category icon. It
 * registers the check view as a child click target, so taps on it reach the adapter's child click
 * listener.
 */
package cn.lannenia.maybe.message.adapter

import androidx.annotation.LayoutRes

import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.BarrageSendBean

import com.chad.library.adapter.base.BaseQuickAdapter

class BarrageSendAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<BarrageSendBean, DefaultViewHolder>(layoutResId) {

    override fun convert(helper: DefaultViewHolder, bean: BarrageSendBean?) {
        helper.setText(R.id.barrage_tag,bean?.getCat_name())
        // A missing bean or count shows 0. The number is followed by a fixed suffix, so 5 renders
        // as "5人回应".
        helper.setText(R.id.barrage_reply_count,(bean?.getReply_count() ?: 0).toString() + "人回应")
        helper.setText(R.id.barrage_content,bean?.getSend_content())
        (helper.getView<NetImageView>(R.id.barrage_cat_icon)).loadImage(bean?.getCat_icon())
        helper.addOnClickListener(R.id.barrage_check)
    }
}
