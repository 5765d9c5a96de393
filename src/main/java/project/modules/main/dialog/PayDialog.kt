package project.modules.main.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/** The invite to a call ("VOICE" or "VIDEO"): a message to edit and a send button that hands message and type on. */
class PayDialog(context: Context) : Dialog(context) {
    val messageView = EditText(context)
    val sendButton = Button(context)
    private var type = ""
    private var onSend: ((String, String) -> Unit)? = null

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(messageView)
        root.addView(sendButton)
        setContentView(root)
        sendButton.text = "发送邀请"
        sendButton.setOnClickListener {
            dismiss()
            onSend?.invoke(messageView.text.toString(), type)
        }
    }

    fun showInviteDialog(type: String, onSend: (message: String, type: String) -> Unit) {
        this.type = type
        this.onSend = onSend
        messageView.setText(if (type == "VIDEO") "想和你视频聊聊，可以吗？" else "想和你语音聊聊，可以吗？")
        show()
    }
}
