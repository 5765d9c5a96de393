package core.kit.app.fate

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.core.base.mvp.request.BaseRequest
import app.core.common.ParamsBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import cn.lannenia.maybe.bean.AudioRecommendItemWrapper

/** Audio fate at the server: the recommended recordings of a scene, page by page, and a chat started from one. */
object FateRepository {

    /** Page [page] of the cards of scene [sceneId] (0: the server's default scene), 10 a page. */
    fun loadRecommend(context: Context, page: Int, sceneId: Long, owner: LifecycleOwner?, callback: ApiCallback<AudioRecommendItemWrapper>) {
        val params = RequestParams.RequestParamsBuilder().put("page", page).put("size", 10).put("scene_id", sceneId).build(context)
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.AUDIO_FATE_RECOMMEND, params,
            GsonRequest(AudioRecommendItemWrapper::class.java)), callback)
    }

    /** Tells the server the user goes to chat with the recording's owner. */
    fun reportChat(context: Context, recordId: Long, uid: Long, owner: LifecycleOwner?) {
        val body = ParamsBuilder.create().put("record_id", recordId).put("uid", uid)
        BaseRequest.request(owner, ApiClient.getInstance().post(ApiUrls.AUDIO_FATE_REPORT_CHAT, body.build().toString(),
            RequestParams.RequestParamsBuilder().build(context), GsonRequest(String::class.java)), ApiCallback())
    }
}
