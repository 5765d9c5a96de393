/*
 * Wraps the shared ApiClient for group calls: each request copies the caller's map into a
 * ParamsBuilder together with the context, sends it through BaseRequest, and turns the ApiCallback
 * into the ok and fail lambdas.
 */
package cn.lannenia.maybe.message.group.api

import android.content.Context
import app.core.base.mvp.request.BaseRequest
import app.core.common.ParamsBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException

/** The family member requests (paths in ApiUrls, GROUP_*): answers reach the main thread. */
object GroupApi {
    fun <T> get(context: Context?, url: String, params: Map<String, Any?>, parser: GsonRequest<T>,
                fail: (ApiException) -> Unit = {}, ok: (T?) -> Unit) {
        BaseRequest.request(null, ApiClient.getInstance().get(url, params(context, params), parser), callback(ok, fail))
    }

    fun post(context: Context?, url: String, params: Map<String, Any?>, fail: (ApiException) -> Unit = {}, ok: (String?) -> Unit) {
        // post sends a fixed "{}" body with the parameters passed apart from it, and expects a
        // String result.
        BaseRequest.request(null, ApiClient.getInstance().post(url, "{}", params(context, params), GsonRequest(String::class.java)),
            callback(ok, fail))
    }

    private fun params(context: Context?, params: Map<String, Any?>): Map<String, Any?> {
        val builder = ParamsBuilder.create()
        // Entries are copied in the map's iteration order, and null values are handed to put as
        // they are.
        params.forEach { (key, value) -> builder.put(key, value) }
        return builder.build(context)
    }

    /**
     * With the default fail, an error reaches no one and only ok is ever called.
     */
    private fun <T> callback(ok: (T?) -> Unit, fail: (ApiException) -> Unit) = object : ApiCallback<T>() {
        override fun onSuccess(data: T) = ok(data)
        override fun onError(e: ApiException) = fail(e)
    }
}
