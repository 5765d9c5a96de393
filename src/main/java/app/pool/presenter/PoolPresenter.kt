package app.pool.presenter

import androidx.lifecycle.LifecycleOwner
import app.account.UserSession
import app.core.base.mvp.presenter.BasePresenter
import app.core.base.mvp.request.BaseRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.common.toast.ToastUtil
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.pool.view.PoolView
import cn.lannenia.maybe.pool.bean.PoolAppellation
import cn.lannenia.maybe.pool.bean.PoolDataBean
import cn.lannenia.maybe.pool.bean.PoolMember
import cn.lannenia.maybe.pool.bean.PoolTask

/** Loads a user's fish pool; in the user's own pool, gives appellations and sends members on tasks. */
class PoolPresenter : BasePresenter<PoolView>() {
    private var uid = 0L
    private var sex = 1
    var poolData: PoolDataBean? = null
    /** Whether an appellation was given or taken back since the pool opened. */
    var isAppellationChanged = false

    /** uid 0 is the signed-in user. */
    fun setUserInfo(uid: Long, sex: Int) {
        this.uid = uid
        this.sex = sex
    }

    val isMyPool: Boolean
        get() = uid == 0L || uid == UserSession.getUid()

    /** How the owner is named in the pool's texts. */
    val sexStr: String
        get() = if (sex == 0) "她" else "他"

    fun getList() {
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("uid", if (uid == 0L) UserSession.getUid() else uid)
        BaseRequest.request(mView as LifecycleOwner,
            ApiClient.getInstance().get(ApiUrls.FISHPOND_INFO, builder.build(mContext), GsonRequest(PoolDataBean::class.java)),
            object : ApiCallback<PoolDataBean>() {
                override fun onSuccess(data: PoolDataBean?) {
                    data ?: return
                    poolData = data
                    mView?.bindPoolData(data)
                }

                override fun onError(e: ApiException?) {
                    ToastUtil.show(mContext, e?.message)
                }
            })
    }

    /** Gives the member the appellation; null (with give false) takes the member's appellation back. */
    @JvmOverloads
    fun setAppellation(member: PoolMember, appellation: PoolAppellation?, position: Int, give: Boolean = true) {
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("uid", member.uid)
        builder.put("appellation_id", if (give) appellation?.id ?: 0 else 0)
        memberAction(ApiUrls.FISHPOND_APPELLATION, builder, member) {
            isAppellationChanged = true
            mView?.updateAppellation(position)
        }
    }

    fun dispatchTask(member: PoolMember, task: PoolTask, position: Int) {
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("uid", member.uid)
        builder.put("task_id", task.id)
        memberAction(ApiUrls.FISHPOND_TASK, builder, member) { mView?.updateTask(position) }
    }

    /** Posts the action; the member the server answers replaces the row's fields, else the pool loads again. */
    private fun memberAction(url: String, builder: RequestParams.RequestParamsBuilder, member: PoolMember, done: () -> Unit) {
        BaseRequest.request(mView as LifecycleOwner,
            ApiClient.getInstance().request(url, builder.build(mContext), GsonRequest(PoolMember::class.java)),
            object : ApiCallback<PoolMember>() {
                override fun onSuccess(data: PoolMember?) {
                    data ?: return
                    member.appellation_url = data.appellation_url
                    member.task_state = data.task_state
                    done()
                }

                override fun onError(e: ApiException?) {
                    ToastUtil.show(mContext, e?.message)
                    mView?.reload()
                }
            })
    }
}
