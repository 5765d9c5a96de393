/*
 * Shows a full-screen, non-cancelable tip that a voice or video call channel is closed, and offers
 * a way to chat settings. onCreate sets the layout and wires the close and confirm buttons.
 * Callers display it through showCallType, which shows the dialog before it fills in the image and
 * texts for the given type.
 */
package app.chat.guide

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.lannenia.maybe.R
import deeplink.RouterUtils
import f.n.a.h_2

/**
 * 视频、语音通话提示
 */
class CallTipDialog(context: Context) : BaseDialog2(context) {
    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setGravity(Gravity.CENTER)
    }

    /**
     * show() runs first because the first show() triggers onCreate, which sets the content view;
     * without it the findViewById calls below would find nothing. A type other than "VOICE" or
     * "VIDEO" shows the layout's default image and texts.
     */
    fun showCallType(type: String) {
        show()
        when(type) {
            "VOICE" -> {
                findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.img_chat_close)
                // Both format arguments of str_close_channel get the same channel word, for
                // example "语音" twice for VOICE.
                findViewById<TextView>(R.id.tvMessage).text = context.getString(R.string.str_close_channel, "语音", "语音")
                findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.str_guide_open_channel, "语音")
            }
            "VIDEO" -> {
                findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.img_chat_video_close)
                findViewById<TextView>(R.id.tvMessage).text = context.getString(R.string.str_close_channel, "视频", "视频")
                findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.str_guide_open_channel, "视频")
            }
        }
    }

    /**
     * Applies only when mContext is an Activity; with any other context no bar handling happens.
     */
    fun applyImmersive() {
        val activity = mContext as? Activity
        activity?.let {
            val bar = h_2.a(it, this)
            bar.a(true, 0.0f)
            bar.w()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_call_tip)
        // Not cancelable, so back presses and outside taps are ignored and only ivClose or viewOk
        // close the tip.
        setCancelable(false)
        applyImmersive()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(R.id.viewOk).setOnClickListener {
            // Routes to the chat settings screen before dismissing, so the user lands where the
            // channel can be switched on.
            RouterUtils.navigate("/me/chat_setting", null)
            dismiss()
        }
    }

}
