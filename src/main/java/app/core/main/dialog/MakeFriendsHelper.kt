package app.core.main.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import cn.lannenia.maybe.R

/** The auto pick-up switch's dialog: the user turns it on or off, and [show]'s callback gets the choice. */
class MakeFriendsHelper(private val context: Context) {

    fun show(callback: (Boolean) -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.make_friends_pickup_switch_tips)
            .setPositiveButton(R.string.make_friends_pickup_on) { _, _ -> callback(true) }
            .setNegativeButton(R.string.make_friends_pickup_off) { _, _ -> callback(false) }
            .show()
    }
}
