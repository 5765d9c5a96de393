/*
 * Builds a tip dialog titled with the guard's nick name and shows it at once; only the confirm
 * button does anything more.
 */
package app.chat.dialog

import android.content.Context
import app.core.main.dialog.DialogCallback
import cn.lannenia.maybe.bean.Guard
import deeplink.RouterUtils

/** Shows who guards a user; confirming opens that user's guard list. */
class GuardDialogHelper(val context: Context) {

    fun showGuardDialog(guard: Guard, uid: Long) {
        val dialog = CommonTipDialog(context)
        // A guard with no nick name gets an empty title.
        dialog.setTvTitle(guard.nick_name ?: "")
        dialog.setCallback(object : DialogCallback {
            override fun onConfirm() {
                RouterUtils.openGuardList(uid)
            }
        })
        dialog.showDialog()
    }
}
