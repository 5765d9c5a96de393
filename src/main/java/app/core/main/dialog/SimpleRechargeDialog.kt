/*
 * Its cancel behaviour, buttons and confirm action are set once at construction. showAmount only
 * fills in the missing amount and shows the dialog, so one instance can be shown again with a new
 * number.
 */
package app.core.main.dialog

import android.content.Context
import app.chat.guide.CommonDialog
import cn.lannenia.maybe.R
import deeplink.RouterUtils

/** A short recharge prompt for the diamonds that are missing; confirming opens the recharge page. */
class SimpleRechargeDialog(context: Context, cancelable: Boolean) : CommonDialog(context) {
    init {
        // The one flag decides both back-button and outside-tap cancelling.
        setCancelableFlag(cancelable)
        setOutsideCancelable(cancelable)
        setCancelText(context.getString(R.string.popup_later))
        setConfirmText(context.getString(R.string.popup_recharge_confirm))
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                RouterUtils.navigate("/setting/recharge", null)
            }
        })
    }

    fun showAmount(amount: Int) {
        setMessageText(context.getString(R.string.popup_recharge_lack, amount))
        showDialog()
    }
}
