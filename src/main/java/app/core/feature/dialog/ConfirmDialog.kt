/*
 * Builds a dialog in code that stacks a title, a message and a row of cancel and confirm buttons,
 * and reports the tapped button to one ConfirmCallback. The setters only change view text or
 * gravity, so they can be called before or after showDialog.
 */
package app.core.feature.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** A title, a message, and cancel / confirm buttons. */
class ConfirmDialog(context: Context) : Dialog(context) {
    private val titleView = TextView(context)
    private val messageView = TextView(context)
    private val cancelButton = Button(context)
    private val confirmButton = Button(context)
    /**
     * Null until setCallback is called. With no callback, a tap still dismisses the dialog but
     * reports nothing.
     */
    private var callback: ConfirmCallback? = null

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(titleView)
        root.addView(messageView)
        val buttons = LinearLayout(context)
        buttons.addView(cancelButton)
        buttons.addView(confirmButton)
        root.addView(buttons)
        setContentView(root)
        cancelButton.setOnClickListener {
            // The dialog is dismissed first, then onCancel(false) runs, then onResult with
            // confirmed false and no data. The confirm button mirrors this with onConfirm(null)
            // and confirmed true.
            dismiss()
            callback?.onCancel(false)
            callback?.onResult(ConfirmResult(false, null))
        }
        confirmButton.setOnClickListener {
            dismiss()
            callback?.onConfirm(null)
            callback?.onResult(ConfirmResult(true, null))
        }
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitleText(title: String?) = setTitle(title)

    fun setMessageText(message: String?) {
        messageView.text = message
    }

    fun setMessageCenter(center: Boolean) {
        messageView.gravity = if (center) Gravity.CENTER else Gravity.START
    }

    fun setCancelText(text: String?) {
        cancelButton.text = text
    }

    fun setConfirmText(text: String?) {
        confirmButton.text = text
    }

    fun setCallback(callback: ConfirmCallback?) {
        this.callback = callback
    }

    fun showDialog() = show()
}
