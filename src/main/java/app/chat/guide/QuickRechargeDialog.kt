/*
 * A DialogFragment whose alert offers the same recharge route as DiamondLackDialog; the
 * companion's show adds it to the given FragmentManager under a fixed tag.
 */
package app.chat.guide

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.maybe.R
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The quick way to the recharge screen, shown after a "not enough diamonds" toast.
 */
class QuickRechargeDialog : DialogFragment() {

    /**
     * Built in onCreateDialog, so the fragment manager can recreate the alert after a
     * configuration change.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.un_enough_diamond)
            .setPositiveButton(R.string.go_recharge) { _, _ ->
                ARouter.getInstance().build(DiamondLackDialog.RECHARGE_PATH).navigation(requireContext())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    companion object {
        fun show(fragmentManager: FragmentManager) {
            QuickRechargeDialog().show(fragmentManager, "QuickRechargeDialog")
        }
    }
}
