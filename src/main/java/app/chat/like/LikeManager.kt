/*
 * Sends one like-state change for a user to the backend through the shared request helper, tied to
 * the given lifecycle owner, and hands the backend's answer to the caller's callback.
 */
package app.chat.like

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.core.base.mvp.request.BaseRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import cn.lannenia.maybe.bean.LikeStatusBean

/** Likes (like 1) or unlikes (like 0) a user on the backend; the callback gets the new like state. */
object LikeManager {
    @JvmStatic
    fun updateLike(context: Context?, uid: Long, like: Int, owner: LifecycleOwner, callback: ApiCallback<LikeStatusBean>) {
        // Two parameters go out: the target uid and the like value exactly as passed;
        // build(context) turns them into the request's parameters.
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("target_uid", uid)
        builder.put("like", like)
        BaseRequest.request(
            owner,
            ApiClient.getInstance().get(ApiUrls.USER_LIKE, builder.build(context), GsonRequest(LikeStatusBean::class.java)),
            callback
        )
    }
}
