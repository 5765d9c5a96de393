/*
 * Shows the signed-in user's backpack gifts in a four-column grid. onLazyLoad asks for page 1, and
 * loadData fetches the whole list from BACK_PACK in a single request. The answer goes to
 * BaseListFragment's onLoadSuccess; a failure shows a toast and then goes to onLoadFailed.
 */
package cn.lannenia.maybe.my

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The signed-in user's backpack: the gifts the user holds, each with its count. */
class MyPackageFragment : BaseListFragment<GiftItemBean, BaseViewHolder>() {

    override fun createAdapter(): BaseQuickAdapter<GiftItemBean, BaseViewHolder> = GiftShowAdapter(ArrayList(), false)

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(mContext, 4)

    /**
     * Paging is off because the backpack arrives as one list; loadData ignores its isLoadMore,
     * page and isShouldCache arguments.
     */
    override fun isLoadMoreEnabled() = false

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData(false, 1, false)
    }

    override fun loadData(isLoadMore: Boolean, page: Int, isShouldCache: Boolean) {
        // The two-class GsonRequest form names the element type, which List::class.java alone
        // can't carry under type erasure.
        BaseRequest.request(
            this,
            ApiClient.getInstance().get(ApiUrls.BACK_PACK, RequestParams.RequestParamsBuilder().build(mContext),
                GsonRequest<List<GiftItemBean>>(List::class.java, GiftItemBean::class.java)),
            object : ApiCallback<List<GiftItemBean>>() {
                override fun onSuccess(data: List<GiftItemBean>?) {
                    onLoadSuccess(data, false, false)
                }

                override fun onError(e: ApiException?) {
                    // e may be null here, so its message is read with a safe call before the base
                    // list is told that the load failed.
                    ToastUtil.show(mContext, e?.message)
                    onLoadFailed()
                }
            })
    }
}
