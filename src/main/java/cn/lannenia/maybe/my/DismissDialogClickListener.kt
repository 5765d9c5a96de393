/*
 * Click listener that dismisses the given bottom dialog on any tap.
 */
package cn.lannenia.maybe.my

import android.view.View
import cn.lannenia.maybe.dialog.BottomDialog

class DismissDialogClickListener(private val dialog: BottomDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
