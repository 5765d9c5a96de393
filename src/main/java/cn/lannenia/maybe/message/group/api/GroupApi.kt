package cn.lannenia.maybe.message.group.api

import android.content.Context
import app.core.base.mvp.request.BaseRequest
import app.core.common.ParamsBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException

/** The family member requests (paths of GroupMemberArea in the backend replacement): answers reach the main thread. */
object GroupApi {
    const val MEMBER_LIST = "group/member/list"
    const val MEMBER_ALL = "group/member/all"
    const val MEMBER_KICK = "group/member/kick"
    const val MEMBER_MUTE = "group/member/mute"
    const val MEMBER_MANAGER = "group/member/manager"
    const val INVITE_LIST = "group/invite/list"
    const val INVITE = "group/invite"
    const val APPLY_LIST = "group/apply/list"
    const val APPLY_HANDLE = "group/apply/handle"
    const val PROFILE = "group/profile"
    const val MUTE_MESSAGE = "group/mute_message"
    const val APPLY = "group/apply"
    const val EXIT = "group/exit"
    const val DISBAND = "group/disband"
    const val WEALTH_FLOW = "group/wealth_flow"

    fun <T> get(context: Context?, url: String, params: Map<String, Any?>, parser: GsonRequest<T>,
                fail: (ApiException) -> Unit = {}, ok: (T?) -> Unit) {
        BaseRequest.request(null, ApiClient.getInstance().get(url, params(context, params), parser), callback(ok, fail))
    }

    fun post(context: Context?, url: String, params: Map<String, Any?>, fail: (ApiException) -> Unit = {}, ok: (String?) -> Unit) {
        BaseRequest.request(null, ApiClient.getInstance().post(url, "{}", params(context, params), GsonRequest(String::class.java)),
            callback(ok, fail))
    }

    private fun params(context: Context?, params: Map<String, Any?>): Map<String, Any?> {
        val builder = ParamsBuilder.create()
        params.forEach { (key, value) -> builder.put(key, value) }
        return builder.build(context)
    }

    private fun <T> callback(ok: (T?) -> Unit, fail: (ApiException) -> Unit) = object : ApiCallback<T>() {
        override fun onSuccess(data: T) = ok(data)
        override fun onError(e: ApiException) = fail(e)
    }
}
