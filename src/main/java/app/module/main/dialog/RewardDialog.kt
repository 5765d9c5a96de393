package app.module.main.dialog

import android.app.Activity
import android.app.AlertDialog
import cn.lannenia.maybe.bean.RewardInfo

/** A reward the server granted: its title and text; opening it hands on to [onOpen]. */
class RewardDialog(private val activity: Activity) {
    private var dialog: AlertDialog? = null

    fun showReward(reward: RewardInfo, type: String, onOpen: () -> Unit) {
        dialog = AlertDialog.Builder(activity)
            .setTitle(reward.title)
            .setMessage(reward.desc)
            .setPositiveButton("打开") { _, _ -> onOpen() }
            .show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }
}
