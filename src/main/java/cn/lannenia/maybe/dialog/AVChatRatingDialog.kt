/*
 * Builds and shows, in one call, the post-call rating dialog from the server's
 * AVChatRatingWrapperBean. Each option posts the rating to the call-rate endpoint and closes the
 * dialog, and a timer may close it sooner; the dismiss listener ties every way of closing to the
 * caller's onClose.
 */
package cn.lannenia.maybe.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import app.core.base.mvp.request.BaseRequest
import app.core.common.ParamsBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.core.common.toast.ToastUtil
import cn.lannenia.maybe.bean.AVChatRatingWrapperBean

/**
 * After a call: the server's rating question and its reward tip; a chosen answer's flag goes to the server and
 * the thanks show. The dialog closes by itself after the server's countdown (seconds, 0 none); then [onClose] runs.
 */
class AVChatRatingDialog(private val activity: Activity) : Dialog(activity) {

    fun show(info: AVChatRatingWrapperBean, videoFlag: String?, isVideo: Boolean, uid: Long, onClose: () -> Unit) {
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.addView(TextView(activity).apply { text = info.title })
        root.addView(TextView(activity).apply { text = info.reward_tip })
        // With null items only the title and reward tip show, so the dialog closes only by the
        // countdown or by being cancelled.
        info.items?.forEach { option ->
            root.addView(TextView(activity).apply {
                text = option.text
                setOnClickListener {
                    val body = ParamsBuilder.create()
                    body.put("video_flag", videoFlag)
                    body.put("uid", uid)
                    body.put("rating", option.flag)
                    // The rating is sent fire-and-forget with an empty callback; the thanks toast
                    // and dismiss follow at once, whatever the server answers.
                    BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.CALL_RATE, body.build().toString(),
                        RequestParams.RequestParamsBuilder().build(activity), GsonRequest(Any::class.java)), ApiCallback<Any>())
                    ToastUtil.show(activity, info.thanks_tip)
                    dismiss()
                }
            })
        }
        setContentView(root)
        // Set before show, so onClose runs when the dialog goes away by an option, the countdown
        // or a cancel.
        setOnDismissListener { onClose() }
        show()
        if (info.countdown > 0) {
            // Countdown is in seconds: 5 posts a close after 5000 ms, and the isShowing check
            // skips it when an option already closed the dialog.
            root.postDelayed({ if (isShowing) dismiss() }, info.countdown * 1000L)
        }
    }
}
