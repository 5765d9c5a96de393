/*
 * Shows a single-button dialog for a new level. show keeps the icon URL in a field for
 * onBindContent to load into the icon layout, sets the title and message, and hides cancel so OK
 * is the only action.
 */
package app.core.feature.dialog

import android.content.Context
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogContent
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R

/** The user reached a new level: its icon, title and text. */
class LevelUpDialog(context: Context) : CommonDialog(context) {
    private var icon: String? = null

    override fun getTopLayoutId(): Int = R.layout.dialog_popup_icon

    override fun onBindContent(container: DialogContent) {
        findViewById<NetImageView>(R.id.iv_icon).loadImage(icon)
    }

    fun show(title: String?, content: String?, icon: String?) {
        this.icon = icon
        setTitleText(title)
        setMessageText(content)
        setConfirmText(context.getString(R.string.popup_ok))
        setCancelVisible(false)
        showDialog()
    }
}
