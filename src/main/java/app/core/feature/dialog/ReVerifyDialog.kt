/*
 * Shows the failure reason as the message, with later and verify buttons. Confirming navigates to
 * the /me/real_auth route. All texts and the callback are set inside show, so each call sets them
 * again before displaying.
 */
package app.core.feature.dialog

import android.content.Context
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import cn.lannenia.maybe.R
import deeplink.RouterUtils

/** The face check failed: tells why and opens the real-person verification. */
class ReVerifyDialog(context: Context) : CommonDialog(context) {
    fun show(reason: String?) {
        setTitleText(context.getString(R.string.popup_re_verify_title))
        setMessageText(reason)
        setCancelText(context.getString(R.string.popup_later))
        setConfirmText(context.getString(R.string.popup_re_verify_confirm))
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                RouterUtils.navigate("/me/real_auth", null)
            }
        })
        showDialog()
    }
}
