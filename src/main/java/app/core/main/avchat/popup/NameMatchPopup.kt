package app.core.main.avchat.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/** A short popup over the anchor: a name match, with an avatar and text. */
class NameMatchPopup(private val context: Context, private val anchor: View?) : PopupWindow(context) {
    fun show(type: Int, text: String?, avatar: String?) {
    }
}
