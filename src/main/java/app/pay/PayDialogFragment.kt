/*
 * Shows a full-screen dialog that hosts PayFragment in its pay_container and passes its own
 * arguments, including the "position" tag given to show, down to that child. The child holds this
 * dialog as its UiCloseListener. It calls closeUI to dismiss the dialog, either from its close
 * button or once an order is confirmed.
 */
package app.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.maybe.R

class PayDialogFragment : DialogFragment(), UiCloseListener {

    companion object {

        /**
         * Any exception thrown while building or showing the dialog is caught and printed, so the
         * caller never learns that the dialog did not appear.
         */
        fun show(fragmentManager: FragmentManager, posTag: String) {
            try {
                val dialog = PayDialogFragment()
                val args = Bundle()
                args.putString("position", posTag)
                dialog.arguments = args
                dialog.show(fragmentManager, PayDialogFragment::class.java.simpleName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(2, R.style.AppDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pay, container, false)
    }

    override fun onResume() {
        super.onResume()
        val parentDialog = dialog
        // This runs on every resume and stretches the dialog's window to match its parent in both
        // directions.
        if (parentDialog != null) parentDialog.window?.let { window ->
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ft = childFragmentManager.beginTransaction()
        val fragment = PayFragment()
        fragment.payCallback = this
        // Any arguments the child already has are merged rather than replaced, so the position tag
        // reaches PayFragment either way.
        val bundle = fragment.arguments
        if (bundle == null) {
            fragment.arguments = arguments
        } else {
            bundle.putAll(arguments)
        }
        ft.replace(R.id.pay_container, fragment)
        ft.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun closeUI() {
        dismiss()
    }
}
