/*
 * Shows one tappable image per reward method in the command and posts the tapped method's flag to
 * the server. init sizes the dialog full width and centres it, onCreate sets the layout, and show
 * fills the item row only after the dialog is showing. A tap sends the request and closes the
 * dialog without waiting for the answer.
 */
package app.core.feature.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.chat.guide.BaseDialog2
import app.core.base.mvp.request.BaseRequest
import app.core.common.ParamsBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import cn.lannenia.common.image.NetImageView
import cn.lannenia.im.custom.command.FirstChargeRewardSelectAttachment
import cn.lannenia.maybe.R

/** The first charge earned an extra reward: one picture a way to take it; the way tapped goes to the server. */
class FirstChargeRewardSelectDialog(context: Context) : BaseDialog2(context) {
    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_charge_reward_select)
    }

    fun show(command: FirstChargeRewardSelectAttachment) {
        val methods = command.reward_methods ?: return
        // A null or empty method list returns before anything is shown, so an empty dialog never
        // appears.
        if (methods.isEmpty()) return
        // show() must run first so onCreate has set the content view; before that, the lookup of
        // ll_items would find nothing.
        show()
        val items = findViewById<LinearLayout>(R.id.ll_items)
        // Clearing the row keeps a second call from adding a second set of images.
        items.removeAllViews()
        methods.forEach { method ->
            val image = NetImageView(context)
            image.setBackgroundResource(R.color.popup_reward_pending)
            image.loadImage(method.charge_reward_img)
            image.setOnClickListener {
                val body = ParamsBuilder.create()
                body.put("reward_method_flag", method.reward_method_flag)
                BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.CHARGE_REWARD_SELECT, body.build().toString(),
                    RequestParams.RequestParamsBuilder().build(context), GsonRequest(Any::class.java)), ApiCallback<Any>())
                dismiss()
            }
            // This converts 120 dp to pixels; at density 3.0 each image is 360 px tall. Zero width
            // with weight 1 splits the row evenly, and the margins of 8 are raw pixels.
            val size = (context.resources.displayMetrics.density * 120).toInt()
            items.addView(image, LinearLayout.LayoutParams(0, size, 1f).apply { setMargins(8, 0, 8, 0) })
        }
    }
}
