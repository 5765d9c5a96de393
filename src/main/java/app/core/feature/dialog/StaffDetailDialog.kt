/*
 * Shows a staff notice's full text under extra as the title, with only an OK button. The caller's
 * cancelable value goes to setCancelableFlag, so each caller decides whether it may be cancelled.
 */
package app.core.feature.dialog

import android.content.Context
import app.chat.guide.CommonDialog
import cn.lannenia.maybe.R

/** The whole text of a staff notice (title [extra]). */
class StaffDetailDialog(context: Context) : CommonDialog(context) {
    fun show(content: String?, extra: String?, cancelable: Boolean) {
        setTitleText(extra)
        setMessageText(content)
        setConfirmText(context.getString(R.string.popup_ok))
        setCancelVisible(false)
        setCancelableFlag(cancelable)
        showDialog()
    }
}
