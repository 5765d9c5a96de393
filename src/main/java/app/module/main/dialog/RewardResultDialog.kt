/*
 * Shows an opened reward's title and description in an alert whose single button only closes it.
 */
package app.module.main.dialog

import android.app.Activity
import android.app.AlertDialog
import cn.lannenia.maybe.bean.RewardInfo

/** What an opened reward gave. */
class RewardResultDialog(private val activity: Activity) {
    fun showResult(reward: RewardInfo, type: String, auto: Boolean) {
        AlertDialog.Builder(activity)
            .setTitle(reward.title)
            .setMessage(reward.desc)
            .setPositiveButton("知道了", null)
            .show()
    }
}
