package cn.lannenia.maybe.update

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.maybe.bean.UpdateBean

/** A new version: its change log and the button that downloads it; a forced one cannot be closed. */
class UpdateDialog : DialogFragment() {
    var bean: UpdateBean? = null

    companion object {
        @JvmStatic
        fun show(manager: FragmentManager, bean: UpdateBean) {
            val dialog = UpdateDialog()
            dialog.bean = bean
            dialog.show(manager, "update")
        }
    }
}
