/*
 * Runs a full-screen, non-cancelable invitation to an audio or video call with a looping preview
 * video, a profile card and accept or direct-call buttons. Callers start with bindCover, which
 * loads the cover image and then, whether or not the load succeeds, calls bind. bind shows the
 * dialog, records the next pop time, fills the views, starts the dot animation and wires the
 * buttons. Accepting goes through handleAction, which either prompts a recharge or starts a direct
 * call or a match. Dismissal always runs releasePlayer, which stops matching playback, the video
 * and the timer.
 */
package app.chat.guide

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.account.AudioPickupTimer
import app.account.UserSession
import app.avchat.DirectCallHelper
import app.core.main.call.CallStarter
import app.common.JSONObjectBuilder
import app.core.common.Logger
import app.core.common.NetworkUtils
import common.PrefsStore
import app.core.common.stat.EventTracker
import app.core.im.ring.MatchManager
import app.ui.binding.DialogAudioChatGuideBinding
import app.ui.util.dp2px
import app.ui.util.showToast
import app.ui.util.trackClickEvent
import app.ui.util.trackViewEvent
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.ChatGuideBean
import f.g.a.a.c.d_2
import f.n.a.h_2

/**
 * 音视频通话引导弹窗
 */
class ChatGuideDialog(context: Context) : BaseDialog2(context) {

    /**
     * Inflated at construction so bind can reach the views; onCreate later installs binding.root
     * as the content view.
     */
    private val binding = DialogAudioChatGuideBinding.inflate(layoutInflater)
    /**
     * dp2px(20) is computed once on first use and reused for the left, right and bottom margins of
     * llInfo.
     */
    private val marginLazy by lazy {
        dp2px(20)
    }
    private val voiceChatLazy by lazy {
        DirectCallHelper(mContext)
    }
    /**
     * Created in bind and cancelled in releasePlayer when the dialog is dismissed.
     */
    private var timer: CountDownTimer? = null
    /**
     * Grows by one on each tick; only its value modulo 4 is shown.
     */
    private var tickCount = 0

    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, and it is set
        // only for users who are not female per UserSession.
        if (!UserSession.isFemale()) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        setContentView(binding.root)
        setCancelable(false)
        // Registered here so every dismiss path, including the accept and direct-call buttons,
        // frees the player and stops the timer.
        setOnDismissListener { releasePlayer() }
        val activity = mContext as? Activity
        activity?.let {
            val bar = h_2.a(it, this)
            bar.a(f.n.a.b.FLAG_HIDE_BAR)
            bar.a(true, 0.0f)
            bar.w()
        }
    }

    /**
     * If either release call throws, the error is logged and swallowed; timer.cancel() sits
     * outside the try so it runs anyway.
     */
    private fun releasePlayer() {
        try {
            MatchManager.getInstance().release()
            binding.videoView.c()
        } catch (e: Exception) {
            Logger.error(TAG, "播放器释放失败")
        }
        timer?.cancel()
    }

    /**
     * Returns without showing anything when bean is null or both cover and video_url are empty. A
     * null cover with a video URL still loads "" so the callback fires and bind runs.
     */
    fun bindCover(bean: ChatGuideBean?, clickListener: GuideActionListener) {
        bean ?: return
        if (bean.cover.isNullOrEmpty() && bean.video_url.isNullOrEmpty()) return
        binding.ivCover.loadUrlWithCallback(
            bean.cover ?: "",
            0,
            CoverLoadCallback(bean, this@ChatGuideDialog, clickListener)
        )
    }

    /**
     * Both outcomes call bind, so a failed cover load only loses the image and never blocks the
     * dialog.
     */
    private class CoverLoadCallback(
        private val bean: ChatGuideBean,
        private val dialog: ChatGuideDialog,
        private val listener: GuideActionListener
    ) : NetImageView.LoadCallback {
        override fun onLoadSuccess() {
            dialog.bind(bean, listener)
        }

        override fun onLoadFailed() {
            dialog.bind(bean, listener)
        }
    }

    fun bind(bean: ChatGuideBean, listener: GuideActionListener) {
        // show() comes first so onCreate has set the content view before any binding view is
        // touched.
        show()
        MatchManager.getInstance().setStatus(MatchManager.MatchType.MATCH_GUIDE)
        // Stores next_pop_time, or -1 when it is null, under NEXT_SHOW_CHAT_GUIDE_DIALOG.
        PrefsStore.putLong("NEXT_SHOW_CHAT_GUIDE_DIALOG", bean.next_pop_time ?: -1L)
        trackViewEvent(-285L, 10)
        (binding.llInfo.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            getMargin(),
            NetworkUtils.getStatusBarHeight(mContext),
            getMargin(),
            getMargin()
        )
        playVideo(bean.video_url)
        binding.ivAvatar.loadUrlWithPlaceholder(
            bean.avatar ?: "",
            R.drawable.img_default_avatar_common
        )
        if (bean.real_auth_pic.isNullOrBlank()) binding.realAuthIv.isGone =
            true else {
            binding.realAuthIv.isVisible = true
            binding.realAuthIv.loadUrl(bean.real_auth_pic)
        }
        if (bean.tags.isNullOrBlank()) binding.tagsTv.isGone = true else {
            binding.tagsTv.isVisible = true
            binding.tagsTv.text = bean.tags
        }
        if (bean.pick_up_tips.isNullOrBlank()) {
            binding.pickUpTipsTv.isGone = true
            binding.pickUpTipsIv.isGone = true
        } else {
            binding.pickUpTipsIv.isVisible = true
            binding.pickUpTipsTv.isVisible = true
            binding.pickUpTipsTv.text = bean.pick_up_tips
        }
        if (bean.isVideoChat && bean.isSupportCloseCamera) {
            binding.ivAcceptMask.isVisible = true
            binding.tvAcceptMask.isVisible = true
        } else {
            binding.ivAcceptMask.isGone = true
            binding.tvAcceptMask.isGone = true
        }
        // A server title wins; otherwise the fallback text depends on isVideoChat.
        binding.tvTips.text = bean.title ?: if (bean.isVideoChat) {
            "Ta邀请你视频通话"
        } else {
            "Ta邀请你语音通话"
        }
        // Ticks every 500 ms with no practical end. tickCount % 4 cycles the text through ".",
        // "..", "..." and "", so after four ticks the dots start over.
        timer = object : CountDownTimer(Long.MAX_VALUE, 500) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvConnecting.text = ".".repeat((++tickCount) % 4)
            }

            override fun onFinish() {
            }
        }
        timer?.start()
        binding.tvNick.text = bean.nick ?: ""
        if (bean.tip_pic.isNullOrBlank()) binding.ivIconHintText.isGone =
            true else {
            binding.ivIconHintText.isVisible = true
            binding.ivIconHintText.displayImage(
                bean.tip_pic,
                R.drawable.bg_chat_guide_video_how_affect
            )
        }
        if (bean.isVideoChat) {
            binding.acceptAnim.setAnimation("lottie_video_accept_call.json")
        } else {
            binding.acceptAnim.setAnimation("lottie_audio_accept_call.json")
        }
        // Shared by the view event and the accept click event so both carry the same type and uid.
        val eventAttr = JSONObjectBuilder.build().apply {
            put("type", bean.auto_match_type.toString())
            put("uid", bean.belong_user.toString())
        }.create().toString()
        trackViewEvent(-2851L, 10, eventAttr)
        binding.acceptAnim.setOnClickListener {
            trackClickEvent(-2851L, 10, eventAttr)
            handleAction(bean, true, listener)
        }
        // The mask button accepts with the camera off, while acceptAnim accepts with it on; the
        // flag only affects the video match path in handleAction.
        binding.ivAcceptMask.setOnClickListener {
            handleAction(bean, false, listener)
            val eventMap = JSONObjectBuilder.build().apply {
                put("status", context.getString(R.string.str_audio_chat))
            }
            EventTracker.trackClick(mContext, -2852, 10, eventMap.create().toString())
        }
        binding.btnDirectCall.setOnClickListener {
            // "1" when a positive direct_call_uid exists, otherwise "2", matching the value
            // handleAction sends.
            val auto = if ((bean.direct_call_uid ?: 0L) > 0) "1" else "2"
            // The direct call itself is left to the listener; this dialog only notifies it, calls
            // AudioPickupTimer.onChatGuideClosed and closes.
            listener.onDirectCall(auto, bean.auto_match_type.toString())
            AudioPickupTimer.onChatGuideClosed()
            dismiss()
        }
    }

    private fun playVideo(url: String?) {
        // With a null URL no player is set up and the cover image stays visible.
        if (url == null) return
        binding.videoView.setOnPreparedListener(object : d_2 {
            override fun onPrepared() {
                binding.videoView.f()
                // Hides the cover only once the video is prepared, so the cover fills the gap
                // until the first frame.
                binding.ivCover.isGone = true
            }
        })
        binding.videoView.setRepeatMode(2)
        binding.videoView.a(0f)
        binding.videoView.setVideoPath(url)
    }

    private fun handleAction(bean: ChatGuideBean, cameraOn: Boolean, listener: GuideActionListener) {
        val auto = if ((bean.direct_call_uid ?: 0L) > 0) "1" else "2"
        // The listener is notified before any balance check, so it hears about every accept tap,
        // including one that ends in a recharge prompt.
        listener.onAction(auto, bean.auto_match_type.toString())
        // Resets the stored close counter to 0 on any accept.
        PrefsStore.putInt("GUIDE_CHAT_CLOSE_TIMES", 0)
        // When a balance tip is present, the dialog shows it, opens QuickRechargeDialog when
        // hosted by an AppCompatActivity, then clears the tip and stays open. A second tap
        // therefore goes straight to the call branch.
        if (!bean.diamond_not_enough_tip.isNullOrBlank()) {
            showToast(bean.diamond_not_enough_tip ?: "")
            if (mContext is AppCompatActivity) {
                QuickRechargeDialog.show((mContext as AppCompatActivity).supportFragmentManager)
            }
            bean.diamond_not_enough_tip = ""
        } else {
            when {
                // Audio always matches with the flag true. A positive direct_call_uid with an
                // AppCompatActivity host calls that user directly; otherwise a general match
                // starts.
                bean.isAudioChat -> {
                    val uid = bean.direct_call_uid
                    if ((uid ?: 0L) > 0 && mContext is AppCompatActivity) {
                        getVoiceChat().startCall(
                            mContext as AppCompatActivity,
                            uid ?: 0L,
                            "MATCH_DIRECT_AUDIO",
                            false
                        )
                    } else {
                        CallStarter.getInstance().startMatch("AUDIO", true)
                    }
                }

                // Same choice as audio, but the direct call passes true and the match passes the
                // caller's cameraOn.
                bean.isVideoChat -> {
                    val uid = bean.direct_call_uid
                    if ((uid ?: 0L) > 0 && mContext is AppCompatActivity) {
                        getVoiceChat().startCall(
                            mContext as AppCompatActivity,
                            uid ?: 0L,
                            "MATCH_DIRECT_VIDEO",
                            true
                        )
                    } else {
                        CallStarter.getInstance().startMatch("VIDEO", cameraOn)
                    }
                }
            }
            // Runs after either branch. Even when a bean is neither audio nor video and no call
            // starts, the toast appears and the dialog closes.
            showToast("正在等待接听")
            dismiss()
        }
    }

    /**
     * Both methods receive the "1"/"2" direct flag first and auto_match_type as a string second.
     */
    interface GuideActionListener {
        fun onAction(type: String, matchType: String)
        fun onDirectCall(type: String, matchType: String)
    }

    private fun getMargin(): Int = marginLazy

    private fun getVoiceChat(): DirectCallHelper = voiceChatLazy

    companion object {
        private const val TAG = "ChatGuideDialog"
    }

    /** A confirm prompt with a title and a text; confirming runs onConfirm. Dark, so light-coloured text reads. */
    fun show(title: String, content: CharSequence, onConfirm: Runnable) {
        android.app.AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle(title).setMessage(content)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm.run() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}
