/*
 * Builds a tip dialog in code, a text line above one confirm button. A tap on confirm sets
 * confirmed, dismisses and calls listener.onConfirm(null). Each dismissal, whether by that button
 * or any other close, reports GuideResult(confirmed) through listener.onResult.
 */
package project.modules.main.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** A tip with one confirm button; the listener hears the confirm and, on any close, the result. */
class VipTipDialog(context: Context, private val listener: ChatGuideListener) : Dialog(context) {
    private val messageView = TextView(context)
    private val confirmButton = Button(context)
    private var confirmed = false

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(messageView)
        root.addView(confirmButton)
        setContentView(root)
        confirmButton.setOnClickListener {
            // This is set before dismiss so the dismiss listener reports GuideResult(true); a
            // close by back or outside tap leaves it false.
            confirmed = true
            dismiss()
            listener.onConfirm(null)
        }
        setOnDismissListener { listener.onResult(GuideResult(confirmed)) }
    }

    fun setMessage(message: String?) {
        messageView.text = message
    }

    fun setConfirmText(text: String?) {
        confirmButton.text = text
    }
}
