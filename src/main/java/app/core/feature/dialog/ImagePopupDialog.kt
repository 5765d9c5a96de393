package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.bean.ImagePopupBean

/** One image popup of a tab; a tap on the image opens its link. */
class ImagePopupDialog(context: Context) : BaseDialog2(context) {
    fun show(popup: ImagePopupBean, position: Int) {
        show()
    }
}
