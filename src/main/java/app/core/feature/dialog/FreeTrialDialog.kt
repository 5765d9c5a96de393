package app.core.feature.dialog

import android.content.Context
import app.chat.guide.CommonDialog
import cn.lannenia.maybe.R

/** Tells a real user that the VIP free trial is on. */
class FreeTrialDialog(context: Context) : CommonDialog(context) {
    init {
        setTitleText(context.getString(R.string.popup_free_trial_title))
        setMessageText(context.getString(R.string.popup_free_trial_message))
        setConfirmText(context.getString(R.string.popup_ok))
        setCancelVisible(false)
    }
}
