/*
 * Lists gift suits. Each row shows a title built as name plus amount_tip in parentheses, colored
 * red when complete and black otherwise, and an inner horizontal list of the suit's gifts. The
 * inner list is built by a GroupGiftsRunnable posted to the inner RecyclerView instead of inline,
 * because that runnable divides the view's width, which exists only after measurement. Taps on
 * inner gifts reach childItemClickListener with both the gift and its suit.
 */
package cn.lannenia.maybe.my

import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.GiftItemBean
import cn.lannenia.maybe.bean.GiftSuitBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.ui.util.*

/**
 * Description  礼物套装列表适配器
 */
class GiftSuitAdapter(data: MutableList<GiftSuitBean>, private val childItemClickListener: (gift: GiftItemBean, giftSuit: GiftSuitBean) -> Unit) : BaseQuickAdapter<GiftSuitBean, BaseViewHolder>(
        R.layout.item_gift_suit, data) {

    override fun convert(helper: BaseViewHolder, item: GiftSuitBean) {
        // For example, name "Spring" and amount_tip "3/5" give "Spring(3/5)".
        helper.setText(R.id.tv_title, item.name + "(" + item.amount_tip + ")")
        if (item.complete) {
            helper.setTextColor(R.id.tv_title, getColor(R.color.text_red_ff4e55))
        } else {
            helper.setTextColor(R.id.tv_title, getColor(R.color.text_black_title))
        }
        val list = item.group_gifts
        // Suits whose group_gifts is null skip the inner list setup entirely.
        if (list != null) {
            val rv = helper.getView<RecyclerView>(R.id.rv_suit)
            rv.post(GroupGiftsRunnable(list, helper, rv, item, mContext, childItemClickListener))
        }
    }
}
