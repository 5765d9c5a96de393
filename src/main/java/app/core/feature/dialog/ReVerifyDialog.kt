package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** The face check failed: asks the user to verify again. */
class ReVerifyDialog(context: Context) : BaseDialog2(context) {
    fun show(reason: String?) {
        show()
    }
}
