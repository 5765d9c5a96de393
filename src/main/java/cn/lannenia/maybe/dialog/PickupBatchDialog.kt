package cn.lannenia.maybe.dialog

import android.content.Context
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.MakeFriendsItemBean

/**
 * The people recommended to pick up at once, each with its price in diamonds: the user keeps whom
 * they want and confirms ([show]'s onConfirm gets the kept ones); closing it calls onDismiss.
 * One dialog at a time: a [show] while it is showing puts the new list in the shown dialog.
 */
class PickupBatchDialog(private val context: Context) {
    private var dialog: AlertDialog? = null
    private var list: List<MakeFriendsItemBean> = emptyList()
    private var checked = BooleanArray(0)
    private var onConfirm: (List<MakeFriendsItemBean>) -> Unit = {}
    private var onDismiss: () -> Unit = {}

    fun show(list: List<MakeFriendsItemBean>, onConfirm: (List<MakeFriendsItemBean>) -> Unit, onDismiss: () -> Unit) {
        this.list = list
        this.onConfirm = onConfirm
        this.onDismiss = onDismiss
        checked = BooleanArray(list.size) { true }
        val names = list.map { "${it.nick ?: it.uid} (${it.diamonds ?: 0})" }.toTypedArray()
        val shown = dialog
        if (shown != null && shown.isShowing) {
            val rows = shown.listView
            rows.adapter = ArrayAdapter(shown.context, R.layout.select_dialog_multichoice_material, android.R.id.text1, names)
            rows.setOnItemClickListener { _, _, which, _ -> checked[which] = rows.isItemChecked(which) }
            list.indices.forEach { rows.setItemChecked(it, true) }
            return
        }
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.make_friends_pickup_batch)
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked }
            // Set after show, so a confirm that lacks diamonds keeps the dialog open.
            .setPositiveButton(R.string.make_friends_pickup_batch_confirm, null)
            .setOnDismissListener { this.onDismiss() }
            .show().apply {
                getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    this@PickupBatchDialog.onConfirm(this@PickupBatchDialog.list.filterIndexed { i, _ -> checked[i] })
                }
            }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
