/*
 * Binds gift items into cells that show a name, an optional inner background, either a tag label
 * or a received count, a color or gray icon, and an optional tag icon. Every visual state is set
 * in both branches, so a recycled cell keeps nothing from its previous item. A positive width
 * overrides each cell root's width after normal binding; GroupGiftsRunnable passes a quarter of
 * its list width here.
 */
package cn.lannenia.maybe.my

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.GiftItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Description  礼物展示列表适配器
 */
class GiftShowAdapter(data: MutableList<GiftItemBean>, private val showBackground: Boolean, private val width: Int = 0) : BaseQuickAdapter<GiftItemBean, BaseViewHolder>(
        R.layout.item_gift_show_layout, data) {

    override fun convert(helper: BaseViewHolder, item: GiftItemBean) {
        helper.setText(R.id.tv_title, item.name)
        // Choosing the background versus none is fixed per adapter, not per item.
        if (showBackground) {
            helper.getView<ConstraintLayout>(R.id.cs_bg).setBackgroundResource(R.drawable.uix_bg_gift_wall_inner)
        } else {
            helper.getView<ConstraintLayout>(R.id.cs_bg).background = null
        }
        val iv = helper.getView<NetImageView>(R.id.iv_gift_icon)
        // Worked cases: receive_gift_num 0 with tag text "Get" shows the "Get" tag and the gray
        // icon. A count of 3 shows "x3" and the color icon. A count of 0 with no tag text falls
        // through and shows "x0".
        if (item.receive_gift_num <= 0 && !TextUtils.isEmpty(item.tag_btn_text)) {
            helper.setVisible(R.id.tv_tag, true).setGone(R.id.tv_gift_count, false).setText(R.id.tv_tag, item.tag_btn_text)
            iv.loadWithPlaceholder(item.gray_icon, R.drawable.ic_load_place_holder)
        } else {
            helper.setGone(R.id.tv_tag, false).setVisible(R.id.tv_gift_count, true)
                    .setText(R.id.tv_gift_count, "x" + item.receive_gift_num)
            // Only a positive count earns the color icon. Zero or negative counts that reach this
            // branch show gray_icon.
            if (item.receive_gift_num > 0) {
                iv.loadWithPlaceholder(item.icon, R.drawable.ic_load_place_holder)
            } else {
                iv.loadWithPlaceholder(item.gray_icon, R.drawable.ic_load_place_holder)
            }
        }
        val ivTag = helper.getView<NetImageView>(R.id.iv_tag)
        // The tag icon is shown independently of the count/tag choice above.
        if (!item.tag_icon.isNullOrBlank()) {
            ivTag.visibility = View.VISIBLE
            ivTag.load(item.tag_icon)
        } else {
            ivTag.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A width of 0 or less, which is the default, leaves the layout's own width untouched.
        if (width > 0) {
            val cl = holder.getView<ConstraintLayout>(R.id.cs_root)
            val lp = cl.layoutParams
            // Mutates the root's existing layout params object in place rather than assigning a
            // new one.
            lp.width = width
        }
    }
}
