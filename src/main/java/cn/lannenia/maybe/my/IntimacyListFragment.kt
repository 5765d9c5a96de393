/*
 * Displays a fixed list of intimacy levels handed in through the "INTIMACY_LIST" argument, without
 * any request, refresh or load-more. onCreate reads the list, onViewCreated starts the first load,
 * and loadData passes the stored list straight to onLoadSuccess. Becoming visible or invisible
 * reports paired page start and end events that carry the user's sex and the tab name. Each row is
 * styled by whether its level is unlocked (status 1) and, when it is locked, by whether it is
 * checked.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.list.BaseListFragment
import app.core.base.mvp.presenter.BasePresenter
import app.core.base.mvp.view.BaseView
import app.core.common.ParamsBuilder
import app.core.common.stat.EventTracker
import app.account.UserSession
import app.ui.util.dp2px
import app.ui.util.getColor

import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.func.IntimacyDialogBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
描述：亲密度列表
 */
class IntimacyListFragment :
    BaseListFragment<BasePresenter, BaseView, IntimacyDialogBean.DialogLevel, BaseViewHolder>(),
    BaseView {

    /**
     * Stays empty when arguments or the key are missing, so the page shows no rows instead of
     * failing.
     */
    private var intimacyList: List<IntimacyDialogBean.DialogLevel> = arrayListOf()

    override fun createAdapter(): BaseQuickAdapter<IntimacyDialogBean.DialogLevel, BaseViewHolder> {
        return IntimacyLevelAdapter(arrayListOf())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
    }

    override fun getPresenterClass(): Class<BasePresenter> {
        return BasePresenter::class.java
    }

    override fun getViewClass(): Class<BaseView> {
        return BaseView::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated, so the list is already in place when the first load
        // delivers it.
        arguments?.apply {
            intimacyList =
                this.getParcelableArrayList<IntimacyDialogBean.DialogLevel>("INTIMACY_LIST")
                    ?: arrayListOf()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadFirstPage()
        // 列表顶部留出间距
        listContainer?.setPadding(0, dp2px(20), 0, 0)
    }


    override fun loadData(isRefresh: Boolean, currentIndex: Int, isEvent: Boolean) {
        // The whole list arrives in one call, with isRefresh false and no next page, which fits
        // refresh and load-more being switched off below.
        onLoadSuccess(intimacyList, false, false)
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
            // A sex value of 0 is reported as "2" and any other value as "1".
            builder.put("sex", (if (UserSession.getSex() == 0) "2" else "1"))
            builder.put("tab", "亲密度任务")
            // Start and end use the same ids, -1233 and 5, so the two events pair up.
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

    // 亲密度等级列表
    inner class IntimacyLevelAdapter(data: List<IntimacyDialogBean.DialogLevel>) :
        BaseQuickAdapter<IntimacyDialogBean.DialogLevel, BaseViewHolder>(
            R.layout.item_intimacy_level,
            data
        ) {
        override fun convert(helper: BaseViewHolder, item: IntimacyDialogBean.DialogLevel) {


            val iv = helper.getView<ImageView>(R.id.iv_status)
            val pb = helper.getView<ProgressBar>(R.id.pb_intimacy)
            val clContainer = helper.getView<LinearLayout>(R.id.cl_level_container)
            val tvIntimacy = helper.getView<TextView>(R.id.tv_intimacy)
            val tvIntimacyTip = helper.getView<TextView>(R.id.tv_intimacy_tip)
            tvIntimacy.text = item.intimacy_text
            tvIntimacyTip.text = item.tip_text
            // Hides the bar on the last row only; with 5 levels, position 4 hides it and positions
            // 0 to 3 show it.
            pb.visibility = if (helper.adapterPosition == data.size - 1) View.GONE else View.VISIBLE
            // Rows are recycled, so the background is cleared first and set again only for a
            // locked, checked level; every branch also resets both text colors.
            clContainer.background = null

            if (item.status == 1) {
                iv.setImageResource(R.drawable.icon_intimate_level_status_open)
                // Unlocked levels show progress 2, or 1 when isLastStatus is set; locked levels
                // show 0.
                pb.progress = if (item.isLastStatus) 1 else 2
                tvIntimacy.setTextColor(getColor(R.color.color_dd578b_dd2c5e))
                tvIntimacyTip.setTextColor(getColor(R.color.color_dd578b_dd2c5e))
            } else {
                iv.setImageResource(R.drawable.icon_intimate_level_status_close)
                pb.progress = 0
                // A locked level that is checked gets the highlighted background with white text;
                // otherwise its text is grey.
                if (item.isChecked) {
                    clContainer.setBackgroundResource(R.drawable.icon_bg_intimacy_checked)
                    tvIntimacy.setTextColor(getColor(R.color.color_white))
                    tvIntimacyTip.setTextColor(getColor(R.color.color_white))
                } else {
                    tvIntimacy.setTextColor(getColor(R.color.color_888888))
                    tvIntimacyTip.setTextColor(getColor(R.color.color_888888))

                }
            }
        }
    }
}
