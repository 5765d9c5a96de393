/*
 * Shows a popup image with a close button and a tap target, and records each showing in
 * preferences under SHOWN_HOME_POPUP. The record keeps one entry per popup id and starts over once
 * its shown_time is no longer today.
 */
package app.core.feature.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import app.chat.guide.BaseDialog2
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.HomePopupBean
import cn.lannenia.maybe.bean.ImagePopupBean
import common.PrefsStore
import common.time.TimeFormatter
import deeplink.DeepLinkHandler
import deeplink.RouterUtils

/**
 * One image popup of a tab; a tap on the image opens its link. Each showing is counted for today in the record
 * that AudioPickupTimer.getShownHomePopup() reads.
 */
class ImagePopupDialog(context: Context) : BaseDialog2(context) {
    init {
        setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_popup_image)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    fun show(popup: ImagePopupBean, position: Int) {
        show()
        val image = findViewById<NetImageView>(R.id.iv_image)
        image.loadImage(popup.image)
        image.setOnClickListener {
            dismiss()
            // An empty schema only closes the dialog. A schema that no deep-link handler takes is
            // opened as a URL instead.
            if (!TextUtils.isEmpty(popup.schema) && !DeepLinkHandler.handleUri(popup.schema, null)) {
                RouterUtils.openUrl(popup.schema)
            }
        }
        val kept = PrefsStore.getObject("SHOWN_HOME_POPUP", HomePopupBean::class.java)
        val shown = if (kept != null && TimeFormatter.isToday(kept.shown_time)) kept else HomePopupBean()
        // The stored entry for this id is dropped and the passed popup is added back, so the
        // passed bean's own count wins. For example, a stored count of 2 is replaced by whatever
        // this bean held plus one.
        val popups = shown.image_popups?.filter { it.id != popup.id }?.toMutableList() ?: mutableListOf()
        popup.todayShowCount++
        popup.tab = position
        popups.add(popup)
        shown.image_popups = popups
        shown.shown_time = System.currentTimeMillis()
        PrefsStore.put("SHOWN_HOME_POPUP", shown)
    }
}
