/*
 * Wraps one inflated settings row. The constructor finds its title, value and arrow views and
 * applies the icon, title, hint, colour and size it is given. After that, setValue,
 * setArrowVisible and setItemClickListener change the row in place.
 */
package app.chat.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.lannenia.maybe.R

/**
 * One settings row (layout item_setting): an optional icon, a title, a value that shows desc
 * until one is set, and an arrow.
 */
class SettingItem @JvmOverloads constructor(
    val view: View,
    icon: Int = 0,
    title: String = "",
    desc: String = "",
    valueColor: Int = 0,
    showArrow: Boolean = true,
    textSize: Float = 0f
) {
    /**
     * The row layout must contain these ids; if one is missing, the non-null assertion throws
     * during construction.
     */
    private val titleView: TextView = view.findViewById(R.id.tv_setting_title)!!
    private val valueView: TextView = view.findViewById(R.id.tv_setting_value)!!
    private val arrowView: View = view.findViewById(R.id.tv_setting_arrow)!!

    init {
        // An icon of zero means none: the icon view keeps its layout visibility, and only a
        // non-zero resource makes it visible.
        if (icon != 0) {
            view.findViewById<ImageView>(R.id.iv_setting_icon)!!.apply {
                setImageResource(icon)
                visibility = View.VISIBLE
            }
        }
        titleView.text = title
        // desc is set as the hint, so it shows only while the value text is empty, for example
        // until setValue gives a non-empty string.
        valueView.hint = desc
        if (valueColor != 0) valueView.setTextColor(valueColor)
        if (textSize > 0) {
            titleView.textSize = textSize
            valueView.textSize = textSize
        }
        setArrowVisible(showArrow)
    }

    fun setItemClickListener(listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    fun setValue(value: String?) {
        valueView.text = value
    }

    fun setArrowVisible(visible: Boolean) {
        arrowView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
