/*
 * Loads and answers the join applications of the family whose group_id init reads from the
 * arguments. Both calls go through GroupApi and report to the attached view, and each report is
 * skipped when mView is null.
 */
package app.core.main.ui.family.presenter

import android.os.Bundle
import app.core.main.api.ApiUrls
import app.core.base.mvp.presenter.BasePresenter
import app.core.common.net.client.GsonRequest
import app.core.main.ui.family.bean.FamilyApplyBean
import cn.lannenia.maybe.bean.BasePageBean
import cn.lannenia.maybe.message.group.api.GroupApi
import family.apply.view.FamilyApplyView

/** The family's join applications, paged, and the owner's or a manager's answer to one (type 1 agrees, 0 refuses). */
class FamilyApplyPresenter : BasePresenter<FamilyApplyView>() {
    private var groupId = 0L

    fun init(arguments: Bundle?) {
        // Without arguments or without the key, groupId stays 0 and is sent as 0.
        groupId = arguments?.getLong("group_id", 0L) ?: 0L
    }

    fun setFamilyApplyForList(page: Int, isLoadMore: Boolean) {
        // Pages hold 20 applications. page and isLoadMore pass straight through, so the view
        // decides whether to append or replace.
        GroupApi.get(mContext, ApiUrls.GROUP_APPLY_LIST, mapOf("group_id" to groupId, "page" to page, "size" to 20),
            GsonRequest<BasePageBean<FamilyApplyBean>>(BasePageBean::class.java, FamilyApplyBean::class.java),
            { e -> mView?.onLoadError(e) }) { data -> mView?.showApplyList(data, isLoadMore) }
    }

    fun setFamilyApplyForList(type: Int, uid: Long, position: Int) {
        // position is handed back on both outcomes, so the view can update that row.
        GroupApi.post(mContext, ApiUrls.GROUP_APPLY_HANDLE, mapOf("group_id" to groupId, "uid" to uid, "type" to type),
            { e -> mView?.onApplyFailed(e, position) }) { msg -> mView?.onApplySuccess(msg, position) }
    }
}
