/*
 * Shows an incoming speed-match call with a countdown and reports how it ended. show stores the
 * call command, shows the dialog, fills the views and starts a one-second CountDownTimer over
 * wait_seconds. The accept, reject, timeout and stop-wait paths all read that command field.
 * Accepting fetches the call info through DirectCallHelper and then opens the call screen.
 * Rejecting and timing out both go through answer, which dismisses the dialog and reports the
 * result.
 */
package app.core.feature.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.avchat.DirectCallHelper
import app.chat.guide.BaseDialog2
import app.core.common.net.callback.ApiCallback
import cn.lannenia.common.image.NetImageView
import cn.lannenia.im.bean.keep.AVChatInfoBean
import cn.lannenia.im.custom.command.AVMatchCallingAttachment
import cn.lannenia.im.custom.command.AVStopWaitMatchCallAttachment
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.AVChatIntentWrapperBean
import deeplink.RouterUtils

/**
 * A speed match calls the user: who, and the seconds left to answer. Answering opens the call screen as the
 * callee; refusing or letting the time run out tells the server (REJECT, CONNECT_TIME_OUT); the server
 * withdrawing the call ([onStopWait]) closes it.
 */
class MatchCallingDialog(private val activity: FragmentActivity, owner: LifecycleOwner) : BaseDialog2(activity) {
    private val callHelper = DirectCallHelper(activity, owner)
    private var command: AVMatchCallingAttachment? = null
    private var timer: CountDownTimer? = null

    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
        // Back and outside taps don't close it, so the call ends only through accept, reject,
        // timeout, onStopWait or release.
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_match_calling)
        // Without this cancel, onFinish could still fire after an accepted call closed the dialog
        // and report CONNECT_TIME_OUT through answer.
        setOnDismissListener { timer?.cancel() }
        findViewById<View>(R.id.tv_reject).setOnClickListener { answer("REJECT") }
        findViewById<View>(R.id.tv_accept).setOnClickListener {
            // Taps before show has set a command do nothing.
            val call = command ?: return@setOnClickListener
            // Set before dismiss, so isAccepted is already true by the time the dialog closes.
            accepted = true
            dismiss()
            callHelper.getChatInfo(activity, call.video_flag, object : ApiCallback<AVChatInfoBean>() {
                override fun onSuccess(info: AVChatInfoBean?) {
                    // The second argument is true only when match_type is exactly "VIDEO"; any
                    // other value, including null, gives false.
                    RouterUtils.startAvChat(AVChatIntentWrapperBean(info, "VIDEO" == call.match_type, false, false))
                }
            })
        }
    }

    fun show(command: AVMatchCallingAttachment) {
        this.command = command
        // show() comes before findViewById because Dialog runs onCreate, which sets the content
        // view, on its first show.
        show()
        findViewById<NetImageView>(R.id.iv_avatar).loadAvatar(command.avatar)
        findViewById<TextView>(R.id.tv_name).text = command.nick_name
        val content = findViewById<TextView>(R.id.tv_content)
        val text = if ("VIDEO" == command.match_type) R.string.popup_match_video else R.string.popup_match_audio
        // The first label uses the full wait_seconds, so it is correct before the first tick.
        content.text = activity.getString(text, command.wait_seconds)
        // For example, wait_seconds 15 gives a 15000 ms timer that ticks every 1000 ms.
        timer = object : CountDownTimer(command.wait_seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 14001 ms left gives (14001+999)/1000 = 15, and 14000 ms gives 14, so
                // the label doesn't reach 0 while time remains.
                content.text = activity.getString(text, ((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() {
                // A timeout is reported like a refusal, through answer, with its own result
                // string.
                answer("CONNECT_TIME_OUT")
            }
        }.start()
    }

    fun onStopWait(command: AVStopWaitMatchCallAttachment) {
        // TextUtils.equals treats two nulls as equal, so a withdrawal without a video_flag also
        // closes a dialog whose command has none.
        if (TextUtils.equals(command.video_flag, this.command?.video_flag)) {
            dismiss()
        }
    }

    private fun answer(result: String) {
        // Returns without dismissing if show never set a command.
        val call = command ?: return
        dismiss()
        callHelper.reportMatchResult(activity, result, call.match_type, call.uid, call.success_type, call.video_flag)
    }

    /**
     * Nothing in this class resets it once it is set.
     */
    private var accepted = false

    /** Whether the user took the call. */
    fun isAccepted(): Boolean = accepted

    /** Closes it without answering (another call takes its place). */
    fun release() {
        // Unlike answer, this reports nothing to the server.
        timer?.cancel()
        dismiss()
    }
}
