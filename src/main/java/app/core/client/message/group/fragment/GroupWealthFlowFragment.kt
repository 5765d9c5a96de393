/*
 * A paged list of a family's wealth records. onViewCreated asks the base list for its first page,
 * and the base list calls loadData with each page number it needs. loadData fetches that page
 * through GroupApi, then hands back the content and has_next, or reports a failure.
 */
package app.core.client.message.group.fragment

import android.os.Bundle
import app.core.main.api.ApiUrls
import android.view.View
import app.core.base.EmptyView2
import app.core.base.fragment.BaseListFragment
import app.core.common.net.client.GsonRequest
import app.ui.anim.EmptyStateView
import cn.lannenia.maybe.bean.BasePageBean
import cn.lannenia.maybe.message.group.adapter.GroupWealthFlowAdapter
import cn.lannenia.maybe.message.group.api.GroupApi
import cn.lannenia.maybe.message.group.bean.GroupWealthFlow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The family's wealth records ("group_id"), newest first, 20 a page. */
class GroupWealthFlowFragment : BaseListFragment<GroupWealthFlow, BaseViewHolder>() {

    override fun createAdapter(): BaseQuickAdapter<GroupWealthFlow, BaseViewHolder> = GroupWealthFlowAdapter()

    override fun createEmptyView(): EmptyView2 = EmptyStateView.create(mContext)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadFirstPage()
    }

    override fun loadData(isLoadMore: Boolean, page: Int, isShouldCache: Boolean) {
        // With no arguments or no "group_id" key, the id is 0, and 0 is still sent to the server.
        val groupId = arguments?.getLong("group_id") ?: 0L
        // A null page body passes null content and has_next false, so the list stops asking for
        // more pages.
        GroupApi.get(mContext, ApiUrls.GROUP_WEALTH_FLOW, mapOf("group_id" to groupId, "page" to page, "size" to 20),
            GsonRequest<BasePageBean<GroupWealthFlow>>(BasePageBean::class.java, GroupWealthFlow::class.java),
            { onLoadFailed() }) { data -> onLoadSuccess(data?.content, isLoadMore, data?.has_next ?: false) }
    }
}
