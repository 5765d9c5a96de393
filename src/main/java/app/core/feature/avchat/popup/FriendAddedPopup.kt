package app.core.feature.avchat.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/** A short popup over the anchor: a new friend's avatar, name and text. */
class FriendAddedPopup(private val context: Context, private val anchor: View?) : PopupWindow(context) {
    fun show(avatar: String?, content: String?, nickName: String?) {
    }
}
