package app.chat.setting

import android.view.View
import android.widget.TextView
import cn.lannenia.maybe.R

/** A settings row with a name and a button (layout include_layout_item_edit); a tap on the row runs its action. */
class SettingItemView(
    val view: View,
    itemName: String,
    buttonText: String,
    buttonTextSize: Float,
    buttonVisible: Boolean,
    buttonTextColor: Int
) {
    init {
        view.findViewById<TextView>(R.id.tv_item_name).text = itemName
        view.findViewById<TextView>(R.id.tv_item_button).apply {
            text = buttonText
            textSize = buttonTextSize
            setTextColor(context.getColor(buttonTextColor))
            visibility = if (buttonVisible) View.VISIBLE else View.GONE
        }
    }

    fun setItemClickListener(action: () -> Unit): SettingItemView {
        view.setOnClickListener { action() }
        return this
    }
}
