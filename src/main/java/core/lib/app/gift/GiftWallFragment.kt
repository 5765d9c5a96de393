/*
 * Fills a four-column grid with the gift wall of the user given by the "uid" argument. The wall is
 * loaded in one request when the page is first shown lazily, and paging is turned off. On error,
 * the server's message shows as a toast and the load is marked failed.
 */
package core.lib.app.gift

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.fragment.BaseListFragment
import app.core.base.mvp.request.BaseRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.common.toast.ToastUtil
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import cn.lannenia.maybe.bean.GiftItemBean
import cn.lannenia.maybe.bean.UserProfileBean
import cn.lannenia.maybe.my.GiftShowAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The gift wall of a user (argument "uid"): every gift kind, lit with the number the user received. */
class GiftWallFragment : BaseListFragment<GiftItemBean, BaseViewHolder>() {

    /**
     * The adapter starts with an empty list; rows arrive only through onLoadSuccess.
     */
    override fun createAdapter(): BaseQuickAdapter<GiftItemBean, BaseViewHolder> = GiftShowAdapter(ArrayList(), true)

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(mContext, 4)

    override fun isLoadMoreEnabled() = false

    override fun onLazyLoad() {
        super.onLazyLoad()
        // loadData ignores the page number and always fetches the whole wall.
        loadData(false, 1, false)
    }

    override fun loadData(isLoadMore: Boolean, page: Int, isShouldCache: Boolean) {
        val builder = RequestParams.RequestParamsBuilder()
        // With no arguments or no "uid" key, this sends 0 as the target.
        builder.put("target_uid", arguments?.getLong("uid") ?: 0L)
        BaseRequest.request(
            this,
            ApiClient.getInstance().get(ApiUrls.GIFT_WALL, builder.build(mContext), GsonRequest(UserProfileBean.GiftWall::class.java)),
            object : ApiCallback<UserProfileBean.GiftWall>() {
                override fun onSuccess(data: UserProfileBean.GiftWall?) {
                    // A missing body passes a null list to onLoadSuccess.
                    onLoadSuccess(data?.gifts, false, false)
                }

                override fun onError(e: ApiException?) {
                    ToastUtil.show(mContext, e?.message)
                    onLoadFailed()
                }
            })
    }
}
