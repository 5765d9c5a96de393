/*
 * Hosts RechargeFragment inside a DialogFragment. The companion show stores the auto flag in the
 * arguments and shows the dialog under the class's simple name as its tag. onViewCreated puts the
 * fragment into the pay container. onResume stretches the window to full size and pins it to the
 * bottom.
 */
package app.core.feature.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.maybe.R
import cn.lannenia.maybe.my.recharge.RechargeFragment

/** The diamond recharge popup: the recharge page's [RechargeFragment] in a dialog over the screen. */
class RechargeDialog : DialogFragment() {

    companion object {
        /** [auto]: popped up by the app itself (the floating offer) rather than by the user. */
        @JvmOverloads
        fun show(manager: FragmentManager, auto: Boolean = false) {
            val dialog = RechargeDialog()
            dialog.arguments = Bundle().apply { putBoolean("auto", auto) }
            // Using the simple class name as the tag lets the FragmentManager find the shown
            // dialog by that name.
            dialog.show(manager, RechargeDialog::class.java.simpleName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only on first creation: after recreation the child fragment manager restores
        // RechargeFragment itself, and replacing it again would discard that restored instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.pay_container, RechargeFragment()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume, after the dialog and its window exist, so this layout is applied on
        // top of the default dialog size.
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }
    }
}
