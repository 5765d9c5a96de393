/*
 * Displays a centred, full-width dialog whose content is the first-charge reward layout, filled
 * from a FloatDialogBean.FirstChargeRewardDialog. onCreate sets the layout and wires the close
 * button. show(bean) first shows the dialog so that onCreate has run and the views exist, then
 * sets the three texts and rebuilds the item list with one inflated row for each reward item,
 * tinted by its status.
 */
package cn.lannenia.maybe.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.FloatDialogBean

/**
 * The daily rewards after a first charge, one item a day: status 1 received, 2 today's, 0 still to come,
 * each in its own colour.
 */
class FirstChargeRewardDialog(context: Context) : BaseDialog2(context) {
    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_charge_reward)
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
    }

    fun show(bean: FloatDialogBean.FirstChargeRewardDialog) {
        // This must come before the findViewById calls, because the content view is set only in
        // onCreate, which show triggers.
        show()
        findViewById<TextView>(R.id.tv_title).text = bean.dialog_title
        findViewById<TextView>(R.id.tv_desc).text = bean.dialog_desc
        findViewById<TextView>(R.id.tv_tip).text = bean.dialog_tip
        val items = findViewById<LinearLayout>(R.id.ll_items)
        // Clears the rows from an earlier show so that repeated calls don't stack items; a null
        // reward_items leaves the list empty.
        items.removeAllViews()
        bean.reward_items?.forEach { item ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_first_charge_reward, items, false)
            view.findViewById<TextView>(R.id.tv_title_tip).text = item.title_tip
            view.findViewById<TextView>(R.id.tv_desc_tip).text = item.desc_tip
            view.setBackgroundResource(when (item.status) {
                1 -> R.color.popup_reward_received
                2 -> R.color.popup_reward_today
                else -> R.color.popup_reward_pending
            })
            items.addView(view)
        }
    }
}
