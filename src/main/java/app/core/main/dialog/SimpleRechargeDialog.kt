package app.core.main.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** A short recharge prompt for the diamonds that are missing. */
class SimpleRechargeDialog(context: Context, private val cancelable: Boolean) : BaseDialog2(context) {
    fun showAmount(amount: Int) {
        show()
    }
}
