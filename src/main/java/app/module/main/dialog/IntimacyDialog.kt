/*
 * Shows the intimacy value passed in by showCommon as a simple alert; the value travels through
 * the fragment arguments, so it survives the fragment being recreated.
 */
package app.module.main.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.maybe.bean.func.IntimacyDialogBean

/** The pair's intimacy, from the chat's intimacy banner. */
class IntimacyDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments give 0f, so the dialog still opens with a zero value.
        val intimacy = arguments?.getFloat("intimacy") ?: 0f
        return AlertDialog.Builder(requireContext())
            .setTitle("亲密度")
            .setMessage("你们的亲密度：$intimacy")
            .setPositiveButton("知道了", null)
            .create()
    }

    companion object {
        fun showCommon(manager: FragmentManager, data: IntimacyDialogBean, type: Int) {
            val dialog = IntimacyDialog()
            dialog.arguments = Bundle().apply {
                putFloat("intimacy", data.intimacy)
                putInt("type", type)
            }
            // The tag lets the FragmentManager find the shown dialog by name.
            dialog.show(manager, "IntimacyDialog")
        }
    }
}
