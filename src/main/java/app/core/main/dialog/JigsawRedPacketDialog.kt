/*
 * Collects the send form in a full-width sheet at the bottom of the screen and hands its three
 * values to the callback given to show. Nothing is sent while the form fails its checks. The send
 * button invokes whichever callback show stored last.
 */
package app.core.main.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import app.chat.guide.BaseDialog2
import app.core.common.toast.ToastUtil
import cn.lannenia.maybe.R

/**
 * Sends a lucky red packet: the diamonds, the number of shares (both above 0, the diamonds at least one a
 * share) and a message, the hint when left empty.
 */
class JigsawRedPacketDialog(context: Context) : BaseDialog2(context) {
    private var onSend: ((Int, Int, String) -> Unit)? = null

    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jigsaw_red_packet)
        findViewById<android.view.View>(R.id.tv_send).setOnClickListener {
            // Blank or non-numeric input becomes 0, so it fails the check below. For example, 5
            // diamonds over 10 shares is refused because 5 < 10, while 10 diamonds over 5 shares
            // passes.
            val diamond = findViewById<EditText>(R.id.et_diamond).text.toString().toIntOrNull() ?: 0
            val count = findViewById<EditText>(R.id.et_count).text.toString().toIntOrNull() ?: 0
            if (diamond <= 0 || count <= 0 || diamond < count) {
                ToastUtil.show(context, R.string.popup_jigsaw_invalid)
                return@setOnClickListener
            }
            val message = findViewById<EditText>(R.id.et_message).text.toString()
            // The dialog closes before the callback runs.
            dismiss()
            // An empty message is replaced by the popup_jigsaw_message string.
            onSend?.invoke(diamond, count, message.ifEmpty { context.getString(R.string.popup_jigsaw_message) })
        }
    }

    fun show(onSend: (Int, Int, String) -> Unit) {
        this.onSend = onSend
        show()
    }
}
