/*
 * A plain input dialog built in code: a close button, a title, an EditText and a cancel/confirm
 * row. Close and cancel share one handler that dismisses and reports onCancel, while confirm
 * passes the typed text to onConfirm. Setters adjust the title, length limit, texts and button
 * visibility after construction, and the callback may be null.
 */
package cn.lannenia.maybe.dialog

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.core.feature.dialog.EditCallback

/** A title, one line of input, and close / cancel / confirm; confirm hands the text to the callback. */
class CommonEditDialog(context: Context, private val callback: EditCallback?) : Dialog(context) {
    private val titleView = TextView(context)
    private val editText = EditText(context)
    private val closeButton = Button(context)
    private val cancelButton = Button(context)
    private val confirmButton = Button(context)
    /**
     * True by default; set false so confirm leaves the dialog open, for example while the caller
     * checks the text, and the caller dismisses it.
     */
    private var dismissOnConfirm = true

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(closeButton)
        root.addView(titleView)
        root.addView(editText)
        val buttons = LinearLayout(context)
        buttons.addView(cancelButton)
        buttons.addView(confirmButton)
        root.addView(buttons)
        setContentView(root)
        closeButton.text = "×"
        val cancel = View.OnClickListener {
            dismiss()
            callback?.onCancel()
        }
        closeButton.setOnClickListener(cancel)
        cancelButton.setOnClickListener(cancel)
        confirmButton.setOnClickListener {
            // The text is read after dismiss; the EditText still holds its content, so the
            // callback still gets it.
            if (dismissOnConfirm) dismiss()
            callback?.onConfirm(editText.text.toString())
        }
    }

    fun setDismissOnConfirm(dismiss: Boolean) {
        dismissOnConfirm = dismiss
    }

    fun setCloseVisible(visible: Boolean) {
        closeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCancelVisible(visible: Boolean) {
        cancelButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Overrides Dialog's window title so the text goes into the title view inside the layout
     * instead.
     */
    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setMaxLength(max: Int) {
        // Replaces every filter on the field with this single length cap.
        editText.filters = arrayOf(InputFilter.LengthFilter(max))
    }

    fun setConfirmText(text: String?) {
        confirmButton.text = text
    }

    fun setInputText(text: String?) {
        editText.setText(text)
    }

    fun getEditText(): EditText = editText
}
