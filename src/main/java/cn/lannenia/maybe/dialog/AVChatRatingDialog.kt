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
import cn.lannenia.maybe.bean.VideoRewardWrapper

/** After a call: the server's rating question; a chosen option goes to the server, then [onClose] runs. */
class AVChatRatingDialog(private val activity: Activity) : Dialog(activity) {

    fun show(info: VideoRewardWrapper.RatingInfo, videoFlag: String?, isVideo: Boolean, uid: Long, onClose: () -> Unit) {
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.addView(TextView(activity).apply { text = info.title })
        info.options?.forEach { option ->
            root.addView(TextView(activity).apply {
                text = option
                setOnClickListener {
                    val body = ParamsBuilder.create()
                    body.put("video_flag", videoFlag)
                    body.put("uid", uid)
                    body.put("rating", option)
                    BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.CALL_RATE, body.build().toString(),
                        RequestParams.RequestParamsBuilder().build(activity), GsonRequest(Any::class.java)), ApiCallback<Any>())
                    dismiss()
                }
            })
        }
        setContentView(root)
        setOnDismissListener { onClose() }
        show()
    }
}
