/*
 * Shows an available app update as a dialog fragment. show() ignores a bean whose need_upgrade is
 * false; otherwise it keeps the bean both in a field and in the arguments, then shows the dialog
 * under the tag "update". onViewCreated reads the field first and the arguments second, then fills
 * the change log and the button text and wires both buttons. A forced update hides the close icon
 * and turns off cancelling. Its dialog also stays open after the confirm button opens the link.
 */
package cn.lannenia.maybe.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.UpdateBean

/** A new version: its change log and the button that opens the download; a forced one cannot be closed. */
class UpdateDialog : DialogFragment() {
    var bean: UpdateBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The field is empty again when the system recreates the fragment, so the serialized copy
        // in the arguments is the fallback. With neither, the dialog dismisses itself and sets
        // nothing up.
        val update = bean ?: arguments?.getSerializable("bean") as? UpdateBean ?: return dismiss()
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        isCancelable = !update.force
        view.findViewById<View>(R.id.iv_close).visibility = if (update.force) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_content).text = update.content
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        // A null or empty btn_text falls back to the default confirm string.
        confirm.text = if (TextUtils.isEmpty(update.btn_text)) getString(R.string.popup_update_confirm) else update.btn_text
        confirm.setOnClickListener {
            // With no link the button opens nothing, but a non-forced dialog still closes below.
            if (!TextUtils.isEmpty(update.link)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.link)))
            }
            if (!update.force) {
                dismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun show(manager: FragmentManager, bean: UpdateBean) {
            if (!bean.need_upgrade) {
                return
            }
            val dialog = UpdateDialog()
            dialog.bean = bean
            // Kept in the arguments, so a dialog recreated with its activity shows the same version.
            dialog.arguments = Bundle().apply { putSerializable("bean", bean) }
            dialog.show(manager, "update")
        }
    }
}
