/*
 * Fills each wealth-flow row with a GroupWealthFlow's title, time and amount tip, setting the
 * strings as given without formatting.
 */
package cn.lannenia.maybe.message.group.adapter

import android.widget.TextView

import cn.lannenia.maybe.R
import cn.lannenia.maybe.message.group.bean.GroupWealthFlow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 功能描述: 群财富
 */
class GroupWealthFlowAdapter() : BaseQuickAdapter<GroupWealthFlow, BaseViewHolder>(R.layout.item_group_wealth_flow_layout) {

    override fun convert(helper: BaseViewHolder, item: GroupWealthFlow?) {
        val flowTitleTxt = helper.getView<TextView>(R.id.flow_title_txt)
        val flowTimeTxt = helper.getView<TextView>(R.id.flow_time_txt)
        // The amount tip goes to the view with id flow_real_txt, held here as flowAmountTxt.
        val flowAmountTxt = helper.getView<TextView>(R.id.flow_real_txt)
        item?.run {
            flowTitleTxt.text = flow_title
            flowTimeTxt.text = flow_time
            flowAmountTxt.text = flow_amount_tip
        }
    }
}
