/*
 * Shows a guard notice in a one-button dialog with an icon header. show stores the guard so that
 * onBindContent can load its avatar into that header.
 */
package app.core.feature.dialog

import android.content.Context
import android.text.TextUtils
import app.account.UserSession
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import app.core.main.dialog.DialogContent
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.Guard
import deeplink.DeepLinkHandler
import deeplink.RouterUtils

/** A guard notice: the guard's avatar and the text; the button opens the notice's link, else the guard list. */
class GuardTipDialog(context: Context) : CommonDialog(context) {
    private var guard: Guard? = null

    override fun getTopLayoutId(): Int = R.layout.dialog_popup_icon

    override fun onBindContent(container: DialogContent) {
        findViewById<NetImageView>(R.id.iv_icon).loadAvatar(guard?.avatar)
    }

    fun show(guard: Guard, uid: Long) {
        this.guard = guard
        setMessageText(guard.text)
        // An empty btn_text falls back to the plain OK string.
        setConfirmText(if (TextUtils.isEmpty(guard.btn_text)) context.getString(R.string.popup_ok) else guard.btn_text)
        setCancelVisible(false)
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                // The notice's schema is tried first. When it is empty or no handler takes it, the
                // guard list opens for uid, or for UserSession's uid when uid is 0 or less.
                if (TextUtils.isEmpty(guard.schema) || !DeepLinkHandler.handleUri(guard.schema, null)) {
                    RouterUtils.openGuardList(if (uid > 0) uid else UserSession.getUid())
                }
            }
        })
        showDialog()
    }
}
