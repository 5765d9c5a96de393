/*
 * When run, sets up one suit's inner horizontal gift list: a layout manager, a GiftShowAdapter
 * with cells a quarter of the list's width, click forwarding, and the suit's background image.
 * GiftSuitAdapter posts it to the RecyclerView, so rv.width is read on a later main-thread turn.
 */
package cn.lannenia.maybe.my

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.GiftItemBean
import cn.lannenia.maybe.bean.GiftSuitBean
import com.chad.library.adapter.base.BaseViewHolder

class GroupGiftsRunnable(private val list: MutableList<GiftItemBean>, private val holder: BaseViewHolder, private val rv: RecyclerView,
                         private val bean: GiftSuitBean, private val context: Context,
                         private val childItemClickListener: (gift: GiftItemBean, giftSuit: GiftSuitBean) -> Unit) : Runnable {

    override fun run() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Asks the layout manager to prefetch every gift in the suit.
        linearLayoutManager.initialPrefetchItemCount = list.size
        rv.layoutManager = linearLayoutManager
        // For example, a width of 1080 gives cells of 270, so four fit across. A width of 0 gives
        // 0, and the adapter then keeps each cell's layout width.
        val itemWidth = rv.width / 4
        val showAdapter = GiftShowAdapter(list, true, itemWidth)
        // The position indexes the same list the adapter was given, so the clicked gift and the
        // suit are forwarded together.
        showAdapter.setOnItemClickListener { _, _, position ->
            childItemClickListener.invoke(list[position], bean)
        }
        rv.adapter = showAdapter

        //背景图片
        holder.getView<NetImageView>(R.id.iv_suit).load(bean.bg_url)
    }
}
