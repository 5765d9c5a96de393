/*
 * Shows a guide dialog built from a PickupGuideInfoBean, with a cover image, a title and an action
 * button labelled with desc that opens the bean's schema through RouterUtils. A view event is
 * tracked when the views are filled, and a click event with the same title payload is tracked when
 * the button is tapped.
 */
package app.chat.guide

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.PickupGuideInfoBean
import deeplink.RouterUtils
import app.common.JSONObjectBuilder
import app.ui.util.trackClickEvent
import app.ui.util.trackViewEvent

class AccostGuideDialog(context: Context, private val mPickupGuideInfoBean: PickupGuideInfoBean) :
    BaseDialog2(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_accost_guide)
        // Back presses and outside touches do not close it, so the close icon's dismiss is the
        // exit.
        setCancelable(false)
        populateView()
        findViewById<ImageView>(R.id.ivAccostClose).setOnClickListener { dismiss() }
    }

    private fun populateView() {
        // Inside run, cover, text, desc and schema are read from the bean, so the tracking call
        // needs this@AccostGuideDialog to pass the dialog.
        mPickupGuideInfoBean.run {
            findViewById<NetImageView>(R.id.ivAccostUp).loadImage(cover, R.drawable.bg_video_default)
            findViewById<TextView>(R.id.tvAccostTitle).text = text
            findViewById<TextView>(R.id.tvAccostOk).text = desc
            findViewById<TextView>(R.id.tvAccostOk).setOnClickListener {
                trackClickEvent(this@AccostGuideDialog, -2071, 8,
                        JSONObjectBuilder.build().put("title", text).create().toString())
                RouterUtils.openUrl(schema)
            }
        }
        trackViewEvent(this, -2071, 8, JSONObjectBuilder.build()
                .put("title", mPickupGuideInfoBean.text).create().toString())
    }
}
