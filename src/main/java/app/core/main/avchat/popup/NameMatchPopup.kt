package app.core.main.avchat.popup

import android.content.Context
import android.view.View
import app.core.feature.avchat.popup.FriendAddedPopup

/** The same short popup for a name match: the avatar and the text ([type] tells the kind of match). */
class NameMatchPopup(context: Context, anchor: View?) : FriendAddedPopup(context, anchor) {
    fun show(type: Int, text: String?, avatar: String?) {
        show(avatar, text, null)
    }
}
