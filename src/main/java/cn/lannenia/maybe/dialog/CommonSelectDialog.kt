/*
 * Shows a vertical column of text rows inside CommonDialog's body, one for each option passed to
 * setOptions, each labelled through the given PriceFormatter. Tapping a row or calling setSelected
 * goes through select, which stores the index and recolours every row so that only the chosen one
 * uses the highlight colour. getResult pairs the formatted label with the raw option, and gives an
 * empty label while nothing is selected.
 */
package cn.lannenia.maybe.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.guide.CommonDialog
import app.chat.guide.PriceFormatter
import app.ui.util.StringPair
import app.ui.util.dp2px

/** A dialog that lists options, one a row; a tap selects one (shown in colour) and the result is the selection. */
class CommonSelectDialog(context: Context) : CommonDialog(context) {
    /** The position chosen: -1 while none is. */
    class Position(val index: Int)

    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var options: List<Any?> = emptyList()
    private var formatter: PriceFormatter? = null
    private var selected = -1

    init {
        setBodyView(rows)
    }

    fun setOptions(list: List<Any?>, formatter: PriceFormatter) {
        options = list
        this.formatter = formatter
        rows.removeAllViews()
        list.forEachIndexed { i, option ->
            rows.addView(TextView(mContext).apply {
                text = formatter.format(option)
                gravity = Gravity.CENTER
                setPadding(0, dp2px(12), 0, dp2px(12))
                setOnClickListener { select(i) }
            })
        }
        // Reapplies the earlier index to the new rows; an index past the new list's end highlights
        // no row.
        select(selected)
    }

    fun setSelected(option: Any?) {
        // indexOf gives -1 for an option that is not in the list, which clears the highlight on
        // every row.
        select(options.indexOf(option))
    }

    private fun select(index: Int) {
        selected = index
        for (i in 0 until rows.childCount) {
            (rows.getChildAt(i) as TextView).setTextColor(if (i == index) SELECTED_COLOR else Color.DKGRAY)
        }
    }

    fun getSelectedPosition() = Position(selected)

    override fun getResult(): Any {
        val option = options.getOrNull(selected)
        // getOrNull gives null for -1 or an out-of-range index; for -1 the label is empty rather
        // than the formatter's text for null.
        return StringPair(if (selected < 0) "" else formatter?.format(option) ?: "", option)
    }

    companion object {
        const val DEFAULT_TITLE = "请选择"
        private val SELECTED_COLOR = Color.parseColor("#FF7218FE")
    }
}
