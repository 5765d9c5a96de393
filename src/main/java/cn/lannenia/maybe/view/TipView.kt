/*
 * Shows a tip row made of a text view and an icon view. Both constructors go through initAttrs,
 * which inflates the layout and applies the styled text and icon through setTipWithIcon.
 * setTipWithIcon passes the text on to setTip.
 */
package cn.lannenia.maybe.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import cn.lannenia.maybe.R

class TipView : FrameLayout {
    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initAttrs(attrs)
    }

    fun initAttrs(attrs: AttributeSet?) {
        // Inflating has to come first, because setTip and setTipWithIcon find their child views by
        // id, and those views exist only after this call.
        LayoutInflater.from(context).inflate(R.layout.view_tip, this, true)

        val a = context.obtainStyledAttributes(attrs, R.styleable.TipView)

        // Takes the first and second entries of the TipView styleable. A missing text gives null
        // to setText, and a missing icon falls back to the tips-circle drawable.
        setTipWithIcon(a.getString(0), a.getResourceId(1, R.drawable.icon_tips_circle))

        a.recycle()
    }

    fun setTip(s: String?) {
        val v = findViewById<TextView>(R.id.tv_tips)
        v.setText(s)
    }

    fun setTipWithIcon(s: String?, @DrawableRes iconRes: Int) {
        setTip(s)
        findViewById<ImageView>(R.id.iv_tips_icon).setImageResource(iconRes)
    }
}
