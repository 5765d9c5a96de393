package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** The user reached a new level: its icon, title and text. */
class LevelUpDialog(context: Context) : BaseDialog2(context) {
    fun show(title: String?, content: String?, icon: String?) {
        show()
    }
}
