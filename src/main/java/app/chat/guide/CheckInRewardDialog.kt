/*
 * Takes its layout on creation, and show(record) then fills the icon, title and value from one
 * check-in record.
 */
package app.chat.guide

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.CheckInfo

/** The reward of one check-in day: its icon, title and value; the close button dismisses. */
class CheckInRewardDialog(context: Context) : BaseDialog2(context) {
    init {
        setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_check_in_reward)
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
    }

    fun show(record: CheckInfo.CheckInRecordsBean) {
        // show() comes first because it runs onCreate, which sets the layout. Before that, the
        // lookups below would find no views.
        show()
        findViewById<NetImageView>(R.id.iv_icon).loadImage(record.icon)
        findViewById<TextView>(R.id.tv_title).text = record.title
        findViewById<TextView>(R.id.tv_value).text = record.gift_package_value
    }
}
