package project.modules.main.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

/** Two choices, a video call and a voice call, shown for a tapped card; a tap closes it and runs that choice. */
class ChoiceDialog(context: Context) : Dialog(context) {
    val videoButton = Button(context)
    val audioButton = Button(context)
    private var onVideo: (() -> Unit)? = null
    private var onAudio: (() -> Unit)? = null

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(videoButton)
        root.addView(audioButton)
        setContentView(root)
        videoButton.setOnClickListener {
            dismiss()
            onVideo?.invoke()
        }
        audioButton.setOnClickListener {
            dismiss()
            onAudio?.invoke()
        }
    }

    /** Shows the two labels for the card at anchor; setup names what each choice does. */
    fun show(videoText: String, audioText: String, anchor: View, setup: ChoiceDialog.() -> Unit) {
        videoButton.text = videoText
        audioButton.text = audioText
        onVideo = null
        onAudio = null
        setup()
        show()
    }

    fun audio(action: () -> Unit) {
        onAudio = action
    }

    fun video(action: () -> Unit) {
        onVideo = action
    }
}
