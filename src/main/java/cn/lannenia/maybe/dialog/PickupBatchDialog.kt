package cn.lannenia.maybe.dialog

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.MakeFriendsItemBean

/**
 * The people recommended to pick up at once, each with its price in diamonds: the user keeps whom
 * they want and confirms ([show]'s onConfirm gets the kept ones); closing it calls onDismiss.
 */
class PickupBatchDialog(private val context: Context) {
    private var dialog: Dialog? = null

    fun show(list: List<MakeFriendsItemBean>, onConfirm: (List<MakeFriendsItemBean>) -> Unit, onDismiss: () -> Unit) {
        val checked = BooleanArray(list.size) { true }
        val names = list.map { "${it.nick ?: it.uid} (${it.diamonds ?: 0})" }.toTypedArray()
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.make_friends_pickup_batch)
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked }
            // Set after show, so a confirm that lacks diamonds keeps the dialog open.
            .setPositiveButton(R.string.make_friends_pickup_batch_confirm, null)
            .setOnDismissListener { onDismiss() }
            .show().apply {
                getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    onConfirm(list.filterIndexed { i, _ -> checked[i] })
                }
            }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
