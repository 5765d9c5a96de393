package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.bean.SignWrapperBean

/** The daily check-in: the days checked in and each day's reward. */
class SignInDialog(context: Context) : BaseDialog2(context) {
    fun show(bean: SignWrapperBean) {
        show()
    }
}
