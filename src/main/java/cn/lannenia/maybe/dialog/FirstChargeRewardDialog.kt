package cn.lannenia.maybe.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.bean.FloatDialogBean

/** The daily rewards after a first charge, one item a day. */
class FirstChargeRewardDialog(context: Context) : BaseDialog2(context) {
    fun show(bean: FloatDialogBean.FirstChargeRewardDialog) {
        show()
    }
}
