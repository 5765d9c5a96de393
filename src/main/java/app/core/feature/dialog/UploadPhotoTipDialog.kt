/*
 * The constructor sets all texts and the callback, so callers only need to show it. Confirming
 * opens the current user's own profile.
 */
package app.core.feature.dialog

import android.content.Context
import app.account.UserSession
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import cn.lannenia.maybe.R
import deeplink.RouterUtils

/** Asks a user with fewer than three photos to upload more on their profile. */
class UploadPhotoTipDialog(context: Context) : CommonDialog(context) {
    init {
        setTitleText(context.getString(R.string.popup_upload_photo_title))
        setMessageText(context.getString(R.string.popup_upload_photo_message))
        setCancelText(context.getString(R.string.popup_later))
        setConfirmText(context.getString(R.string.popup_upload_photo_confirm))
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                // The uid and sex are read from UserSession when the button is tapped, not when
                // the dialog is built.
                RouterUtils.openUserProfile(UserSession.getUid(), UserSession.getSex())
            }
        })
    }
}
