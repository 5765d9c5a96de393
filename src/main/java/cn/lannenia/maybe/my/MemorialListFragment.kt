/*
 * Shows a fixed set of memorial wall entries from the "MEMORIAL_LIST" argument in a three-column
 * grid, without refresh or load-more. onCreate reads the list, onViewCreated starts the first
 * load, and loadData passes the list to onLoadSuccess unchanged. Tapping a cell opens a detail
 * dialog for that entry. Visibility changes report paired page start and end events with the
 * user's sex and the tab name.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.list.BaseListFragment
import app.core.base.mvp.presenter.BasePresenter
import app.core.base.mvp.view.BaseView
import app.core.common.ParamsBuilder
import app.core.common.stat.EventTracker
import app.account.UserSession
import app.core.feature.dialog.MemorialDetailDialog
import app.ui.util.dp2px

import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.func.IntimacyDialogBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
描述：纪念墙详情
 */
class MemorialListFragment :
    BaseListFragment<BasePresenter, BaseView, IntimacyDialogBean.MemorialInfo, BaseViewHolder>(),
    BaseView {

    /**
     * Stays empty when arguments or the key are missing.
     */
    private var memorialList: List<IntimacyDialogBean.MemorialInfo> = arrayListOf()

    /**
     * Built on the first tap and then reused for every later tap.
     */
    private val memorialView: MemorialDetailDialog by lazy {
        MemorialDetailDialog(mContext)
    }

    override fun createAdapter(): BaseQuickAdapter<IntimacyDialogBean.MemorialInfo, BaseViewHolder> {
        return ListAdapter(arrayListOf())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Three cells per row; for example, 7 entries fill rows of 3, 3 and 1.
        return GridLayoutManager(mContext, 3)
    }

    override fun getPresenterClass(): Class<BasePresenter> {
        return BasePresenter::class.java
    }

    override fun getViewClass(): Class<BaseView> {
        return BaseView::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            memorialList =
                this.getParcelableArrayList<IntimacyDialogBean.MemorialInfo>("MEMORIAL_LIST")
                    ?: arrayListOf()
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)
        // getItemOrNull turns a position outside the data into null, so such a tap opens nothing.
        this.getItemOrNull(position)?.apply {
            memorialView.showMemorial(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadFirstPage()
        // 详情列表居中轮廓调整
        listContainer?.setPadding(
            dp2px(10),
            dp2px(15),
            dp2px(10),
            0
        )
    }


    override fun loadData(isRefresh: Boolean, currentIndex: Int, isEvent: Boolean) {
        // Delivers every entry at once with isRefresh false and no next page.
        onLoadSuccess(memorialList, false, false)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }


    /**
     * 页面曝光埋点
     * @param enter Boolean  true 进入页面  false 离开页面
     */
    private fun reportTabExposure(enter: Boolean) {
        if (enter) {
            val builder = ParamsBuilder.build()
            // Same mapping as on the intimacy tab: 0 is reported as "2", anything else as "1".
            builder.put("sex", (if (UserSession.getSex() == 0) "2" else "1"))
            builder.put("tab", "纪念墙")
            EventTracker.trackPageStart(this, -1233, 5, "", builder.create().toString())
        } else {
            EventTracker.trackPageEnd(this, -1233, 5)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        reportTabExposure(false)
    }

    override fun onVisible() {
        super.onVisible()
        reportTabExposure(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 纪念墙
    inner class ListAdapter(data: List<IntimacyDialogBean.MemorialInfo>) :
        BaseQuickAdapter<IntimacyDialogBean.MemorialInfo, BaseViewHolder>(
            R.layout.item_gift_rank,
            data
        ) {
        override fun convert(
            helper: BaseViewHolder,
            item: IntimacyDialogBean.MemorialInfo
        ) {
            helper.setText(R.id.tv_memorial_wall_name, item.wall_name)
            helper.getView<NetImageView>(R.id.niv_memorial_wall_cover).load(item.icon)
            // The bar appears only when max_progress is positive; max 10 and current 4 show 4 of
            // 10, while 0 hides it, and the hide branch resets recycled cells.
            if (item.max_progress > 0) {
                helper.setVisible(R.id.pb_complete_progress, true)
                    .setMax(R.id.pb_complete_progress, item.max_progress)
                    .setProgress(R.id.pb_complete_progress, item.current_progress)
            } else {
                helper.setVisible(R.id.pb_complete_progress, false)
            }

        }
    }

}
