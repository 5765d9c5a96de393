package app.core.feature.dialog

import android.content.Context
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import cn.lannenia.maybe.R
import deeplink.RouterUtils

/** Asks a user without a phone number to bind one; without a callback, confirming opens the settings to bind it. */
open class PromoDialog(context: Context, callback: DialogCallback?) : CommonDialog(context, callback) {
    init {
        setTitleText(context.getString(R.string.popup_promo_title))
        setMessageText(context.getString(R.string.popup_promo_message))
        setCancelText(context.getString(R.string.popup_later))
        setConfirmText(context.getString(R.string.popup_promo_confirm))
        if (callback == null) {
            setCallback(object : DialogCallback {
                override fun onConfirm() {
                    RouterUtils.navigate("/setting/setting", null)
                }
            })
        }
    }
}
