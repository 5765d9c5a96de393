/*
 * Wraps the backend's chat-switch endpoint. Every switch goes through updateSwitch as a GET with a
 * type and a 1 or 0 flag, tied to the caller's lifecycle. updatePickUpSwitch is just its fixed
 * PICK_UP case.
 */
package app.net.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.core.base.mvp.request.BaseRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams

/** Turns the user's chat switches on or off on the backend: auto pick-up, receiving video calls (VIDEO) and voice calls (VOICE). */
object ChatSwitchApi {

    @JvmStatic
    fun updatePickUpSwitch(context: Context?, open: Boolean, owner: LifecycleOwner, callback: ApiCallback<String?>) {
        updateSwitch(context, "PICK_UP", open, owner, callback)
    }

    @JvmStatic
    fun updateSwitch(context: Context?, type: String, open: Boolean, owner: LifecycleOwner, callback: ApiCallback<String?>) {
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("type", type)
        // The flag travels as an int: true sends 1, false sends 0.
        builder.put("open", if (open) 1 else 0)
        BaseRequest.request(
            owner,
            ApiClient.getInstance().get(ApiUrls.CHAT_SWITCH, builder.build(context), GsonRequest(String::class.java)),
            callback
        )
    }
}
