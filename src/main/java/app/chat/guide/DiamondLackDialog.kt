package app.chat.guide

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import cn.lannenia.maybe.R
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Tells the user that the diamonds do not cover the cost and offers the recharge screen.
 */
class DiamondLackDialog(private val activity: Activity) {

    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.un_enough_diamond)
            .setPositiveButton(R.string.go_recharge) { _, _ -> ARouter.getInstance().build(RECHARGE_PATH).navigation(activity) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        const val RECHARGE_PATH = "/me/rose/buy"
    }
}
