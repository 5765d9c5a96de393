/*
 * Runs a red packet popup. showRedPacket shows the dialog, fills its content and gives the open
 * button a random delay. A tap spins the button and queues a task that sends the request and
 * dismisses the dialog. The request's callback then shows the result tip and hands its schema to
 * the deep link handler. pendingOpen is shared by the click listener and dismiss, so at most one
 * task is queued and closing the dialog cancels it.
 */
package app.chat.guide

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.ui.binding.DialogActivityRedPacketBinding
import app.core.base.mvp.request.BaseRequest
import cn.lannenia.maybe.bean.ActivityRedPacketBean
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.stat.EventTracker
import app.core.common.toast.ToastUtil
import deeplink.DeepLinkHandler
import java.util.concurrent.ThreadLocalRandom

class RedPacketDialog(context: Context) : BaseDialog2(context) {

    private val binding = DialogActivityRedPacketBinding.inflate(layoutInflater)
    private var pendingOpen: Runnable? = null
    /**
     * Lazy, so the animator is built on the first open tap or dismiss. It turns the button a full
     * Y-axis turn every 800 ms until it is cancelled.
     */
    private val rotationAnimator: ObjectAnimator by lazy {
        return@lazy ObjectAnimator.ofFloat(binding.ivButtonOpen, "rotationY", 0f, 360f).apply {
            duration = 800L  // 动画时长
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }
    }

    init {
        setGravity(Gravity.CENTER)
    }

    override fun dismiss() {
        // Drops a queued open task. After this, the request is only sent if the task already ran.
        pendingOpen?.let { binding.ivButtonOpen.removeCallbacks(it) }
        pendingOpen = null
        rotationAnimator.cancel()
        // Resets the angle so a later showing doesn't start mid-turn.
        binding.ivButtonOpen.rotationY = 0f
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(false)

        binding.ivClose.setOnClickListener {
            EventTracker.trackEvent(mContext, -3702, 10)
            this.dismiss()
        }
    }

    fun showToast(content: String) {
        ToastUtil.show(context, content)
    }

    /**
     * Sends event_id to redPacketUrl. An error shows the exception message or a fallback text, a
     * null body shows the same fallback, and a result goes to showResult. The reply arrives after
     * the dialog has already been dismissed.
     */
    private fun requestRedPacket(eventId: String) {
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("event_id", eventId)
        val params = builder.build(mContext)
        val request = BaseRequest(mContext)
        request.execute(
            ApiClient.getInstance().request(
                ApiUrls.redPacketUrl,
                params,
                GsonRequest(ActivityRedPacketBean::class.java)
            ),
            object : ApiCallback<ActivityRedPacketBean?>() {
                override fun onError(e: ApiException) {
                    super.onError(e)
                    showToast(e.message ?: "抢的人太多了，请稍后再试")
                }

                override fun onSuccess(result: ActivityRedPacketBean?) {
                    if (result != null) {
                        showResult(result)
                    } else {
                        showToast("抢的人太多了，请稍后再试")
                    }
                }
            }
        )
    }

    fun showRedPacket(activityImg: String, content: String, eventId: String) {
        // With an empty event id, nothing is shown and the open button keeps any earlier listener.
        if (TextUtils.isEmpty(eventId)) return
        show()
        EventTracker.trackView(mContext, -370, 10)

        binding.tvContent.text = content
        binding.ivActivityImg.post {
            binding.ivActivityImg.displayImage(activityImg)
        }
        // Random wait while the open button spins, before the request is sent
        val delay = ThreadLocalRandom.current().nextInt(1000, 3000)
        binding.ivButtonOpen.setOnClickListener(OpenClickListener(eventId, delay))
    }

    inner class OpenClickListener(private val eventId: String, private val delay: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            EventTracker.trackEvent(mContext, -3701, 10)
            // The event is logged for repeated taps too, but while a task is queued no second
            // request is scheduled.
            if (pendingOpen != null) return
            rotationAnimator.start()
            val task = DelayedDismiss()
            pendingOpen = task
            // Posted on the tapped view, which is ivButtonOpen, so dismiss can remove it with
            // removeCallbacks.
            view.postDelayed(task, delay.toLong())
        }

        inner class DelayedDismiss : Runnable {
            override fun run() {
                requestRedPacket(eventId)
                // The request runs first; dismiss then clears pendingOpen and stops the spin.
                dismiss()
            }
        }
    }

    fun showResult(result: ActivityRedPacketBean?) {
        // A null result does nothing; otherwise toast_tip is shown before the schema is handled.
        if (result != null) {
            showToast(result.toast_tip)
            DeepLinkHandler.handleUri(result.schema, null)
        }
    }
}
