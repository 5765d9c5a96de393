package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.bean.JoinGroupGuideBean

/** Invites the user into a family group. */
class JoinGroupGuideDialog(context: Context) : BaseDialog2(context) {
    fun show(bean: JoinGroupGuideBean) {
        show()
    }
}
