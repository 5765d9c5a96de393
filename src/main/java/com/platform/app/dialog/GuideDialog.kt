package com.platform.app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.maybe.R

/**
 * Shown when the server refuses a message until the user verifies themself: tells them so.
 */
class GuideDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.self_report)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        fun show(fragmentManager: FragmentManager) {
            GuideDialog().show(fragmentManager, "GuideDialog")
        }
    }
}
