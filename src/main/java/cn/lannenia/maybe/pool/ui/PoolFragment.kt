/*
 * Shows one user's pool as a two-column grid of members, with a header that holds the owner's
 * avatar, title, member count and an empty-state message. Loading goes through the presenter; it
 * calls back bindPoolData, which fills the header first and then hands the member list to the base
 * list fragment. For the pool owner, each card's more button opens a bottom menu for appellations
 * and tasks. The presenter reports those changes through updateAppellation and updateTask, which
 * redraw only the affected part of a card through a string payload. The uid and sex arguments must
 * reach the presenter in onViewCreated before the first load.
 */
package cn.lannenia.maybe.pool.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.list.BaseListFragment
import app.chat.guide.AppellationPicker
import app.chat.guide.TaskPicker
import common.time.TimeFormatter
import app.chat.event.PoolSyncEvent
import app.pool.presenter.PoolPresenter
import app.pool.view.PoolView
import app.ui.binding.ItemPoolHeaderBinding
import app.ui.util.dp2px
import app.util.io.ScreenUtils
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.dialog.BottomDialog
import cn.lannenia.maybe.pool.PoolActivity
import cn.lannenia.maybe.pool.bean.PoolDataBean
import cn.lannenia.maybe.pool.bean.PoolMember
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import deeplink.RouterUtils
import f.k.a.r
import org.greenrobot.eventbus.EventBus

/**
 * 鱼塘
 *
 */
class PoolFragment : BaseListFragment<PoolPresenter, PoolView, PoolMember, BaseViewHolder>(), PoolView {

    /**
     * Inflated on first use and reused for the fragment's lifetime, so bindHeader can keep
     * updating the same header views on every reload.
     */
    private val headerBinding: ItemPoolHeaderBinding by lazy {
        ItemPoolHeaderBinding.inflate(layoutInflater)
    }

    override fun getLayoutId(): Int = R.layout.app_fragment_recycler_view

    override fun getViewClass(): Class<PoolView> = PoolView::class.java

    override fun getPresenterClass(): Class<PoolPresenter> = PoolPresenter::class.java

    override fun createAdapter(): BaseQuickAdapter<PoolMember, BaseViewHolder> {
        return MemberListAdapter(ArrayList())
    }

    /**
     * The page arguments are ignored: the presenter always fetches the whole pool, and the result
     * arrives later through bindPoolData.
     */
    override fun reloadData(isRefresh: Boolean, page: Int, more: Boolean) {
        if (!more) hideLoading()
        presenter.getList()
    }

    override fun bindPoolData(poolData: PoolDataBean) {
        bindHeader(poolData)
        // Both flags are passed as false each time, so the whole member list is handed to the base
        // fragment in one call.
        setData(poolData.members, false, false)
    }

    @SuppressLint("SetTextI18n")
    private fun bindHeader(bean: PoolDataBean) {
        // The header is added only on the first bind, so the avatar and title are set only then,
        // while the member count and empty state are refreshed on every call.
        if (mAdapter.headerLayoutCount <= 0) {
            mAdapter.addHeaderView(headerBinding.root)
            headerBinding.avatar.load(bean.owner_avatar)
            headerBinding.titleTv.text = "${bean.owner_nick}的鱼塘"
        }
        headerBinding.memberCountTv.text = "共${bean.member_cnt ?: 0}人"
        // With no members, the header itself becomes the empty page, and the host activity, when
        // it is a PoolActivity, is passed true through setLoading.
        if (bean.members.isNullOrEmpty()) {
            if (activity is PoolActivity) (activity as PoolActivity).setLoading(true)
            // 延后计算空布局的高度
            handler.post {
                // This is screen height minus status bar height minus the dimen_270 dimension. It
                // then loses 30dp more below. For example, 2000 − 60 − 700 px with 30dp = 90px
                // gives a header height of 1150 px.
                val displayHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext) - resources.getDimension(R.dimen.dimen_270)
                headerBinding.root.layoutParams.height = displayHeight.toInt() - dp2px(30)
                setEmptyVisible(false)

                // The empty text names "我" when viewing one's own pool, otherwise the presenter's
                // sexStr.
                headerBinding.emptyView.setEmptyText(getString(R.string.app_pool_empty, if (presenter.isMyPool) "我" else presenter.sexStr))
                headerBinding.emptyView.showEmpty()

            }
        } else {
            // Undoes the stretched height from the empty case, so a pool that gains members
            // shrinks its header back to its content.
            headerBinding.root.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            headerBinding.root.requestLayout()
            setEmptyVisible(true)
            headerBinding.emptyView.hideEmpty()
        }
        if (activity is PoolActivity) (activity as PoolActivity).setRule(bean.rule)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return r.g.a(mContext)
                .a()
                .a(dp2px(10))
                .b()
    }

    /**
     * Runs after the base teardown and reads the fragment's data, so listeners of PoolSyncEvent
     * get the member order as last shown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 称号有改变时发送最多前4位成员的同步事件
        if (presenter.isAppellationChanged) {
            // subList(0, 4) is a view of the first four members. For example, with 7 members,
            // indices 0–3 are posted; with 3 members, the whole list is posted.
            if (data.size > 4) {
                EventBus.getDefault().post(PoolSyncEvent(data.subList(0, 4)))
            } else {
                EventBus.getDefault().post(PoolSyncEvent(data))
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return GridLayoutManager(mContext, 2)
    }

    override fun reload() {
        autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or absent arguments, falls back to uid 0 and sex 1 before the
        // initial load starts.
        presenter.setUserInfo(arguments?.getLong("uid", 0) ?: 0, arguments?.getInt("sex", 1) ?: 1)

        loadInitialData()
    }

    override fun updateAppellation(position: Int) {
        // The payload string must match a case in convertPayloads; there, only the appellation
        // badge of that card is rebound, not the whole item.
        mAdapter.notifyItemChanged(position, "REFRESH_APPELLATION")
    }

    override fun updateTask(position: Int) {
        mAdapter.notifyItemChanged(position, "REFRESH_TASK")
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val member = getItem(position)
        when (view.id) {
            R.id.ivAvatar -> {
                if (presenter.isMyPool)
                    RouterUtils.openUserProfile(member.uid ?: 0)
            }

            R.id.ivMore -> {
                // The header occupies the first adapter slot, so the header count is added to turn
                // a data index into an adapter position. For example, member index 2 with one
                // header becomes position 3, which later reaches notifyItemChanged.
                showMemberMenu(member, position + (adapter?.headerLayoutCount ?: 0))
            }
        }
    }

    /**
     * 打开称号选择
     */
    private fun showAppellationPicker(member: PoolMember, position: Int) {
        // Nothing opens until the presenter holds pool data, since the picker needs it alongside
        // the member.
        presenter.poolData?.apply {
            AppellationPicker(mContext).showAppellations(this, member) {
                presenter.setAppellation(member, it, position)
            }
        }
    }

    /**
     * 打开派遣任务选择
     */
    private fun dispatchTaskSelection(member: PoolMember, position: Int) {
        presenter.poolData?.apply {
            TaskPicker(mContext).show(this, member) {
                presenter.dispatchTask(member, it, position)
            }
        }
    }

    private fun showMemberMenu(member: PoolMember, position: Int) {

        val bottomDialog = BottomDialog(mContext)
        // For a member that already has an appellation, the first entry does not open the picker.
        // It calls setAppellation with null and false instead; only members without one get the
        // picker.
        bottomDialog.addItem(getString(if (member.hasAppellation()) R.string.app_pool_change_appellation else R.string.app_pool_distribution_appellation), View.OnClickListener {
            if (member.hasAppellation()) presenter.setAppellation(member, null, position, false)
            else showAppellationPicker(member, position)
        })
        bottomDialog.addItem(getString(R.string.app_pool_distribution_task), View.OnClickListener {
            // A member with a running task gets a tip instead of the task picker.
            if (member.hasRunningTask()) showToast(R.string.app_pool_task_running_tip)
            else dispatchTaskSelection(member, position)
        })
        bottomDialog.show()
    }

    inner class MemberListAdapter(data: MutableList<PoolMember>)
        : BaseQuickAdapter<PoolMember, BaseViewHolder>(R.layout.app_item_pool_member, data) {
        /**
         * Partial rebind for notifyItemChanged payloads; each recognised string touches only its
         * own view, and other payloads are ignored.
         */
        override fun convertPayloads(helper: BaseViewHolder, member: PoolMember?, payloads: MutableList<Any>) {
            super.convertPayloads(helper, member, payloads)
            payloads.forEach { payload ->
                when (payload) {
                    "REFRESH_APPELLATION" -> {
                        member?.apply {
                            if (appellation_url.isNullOrEmpty()) {
                                helper.setVisible(R.id.ivAppellation, false)
                            } else {
                                helper.setVisible(R.id.ivAppellation, true)
                                helper.getView<NetImageView>(R.id.ivAppellation).setImageUrl(member.appellation_url)
                            }
                        }
                    }
                    "REFRESH_TASK" -> {
                        member?.apply {
                            if (task_state.isNullOrEmpty()) {
                                helper.setGone(R.id.tvTask, false)
                            } else {
                                helper.setVisible(R.id.tvTask, true)
                                helper.setText(R.id.tvTask, member.task_state)
                            }
                        }
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, member: PoolMember?) {
            var hireTime = ""
            member?.let {
                // A null or non-positive hire time leaves hireTime empty, which hides tvHireTime
                // below. A positive time with a blank formatted result shows "不足1小时"; otherwise
                // the formatted time is prefixed with "剩余".
                if ((member.hire_valid_time ?: 0) > 0) {
                    val time = TimeFormatter.format(member.hire_valid_time!!, 2)
                    hireTime = if (time.isNullOrBlank()) "不足1小时" else "剩余$time"
                }
                helper.setText(R.id.tvNick, member.nick)
                if (hireTime.isEmpty()) {
                    helper.setVisible(R.id.tvHireTime, false)
                } else {
                    helper.setVisible(R.id.tvHireTime, true)
                    helper.setText(R.id.tvHireTime, hireTime)
                }
                if (member.task_state.isNullOrEmpty()) {
                    helper.setGone(R.id.tvTask, false)
                } else {
                    helper.setVisible(R.id.tvTask, true)
                    helper.setText(R.id.tvTask, member.task_state)
                }
                // Only the owner's pool shows the more button and registers its click; visitors
                // never reach showMemberMenu.
                if (presenter.isMyPool) {
                    helper.setVisible(R.id.ivMore, true)
                    helper.addOnClickListener(R.id.ivMore)
                } else {
                    helper.setGone(R.id.ivMore, false)
                }
                helper.getView<NetImageView>(R.id.ivAvatar).setImageUrl(member.avatar, R.drawable.app_default_header)

                if (member.appellation_url.isNullOrEmpty()) {
                    helper.setVisible(R.id.ivAppellation, false)
                } else {
                    helper.setVisible(R.id.ivAppellation, true)
                    helper.getView<NetImageView>(R.id.ivAppellation).setImageUrl(member.appellation_url)
                }

                // The avatar click is registered for every card, but onItemChildClick acts on it
                // only when isMyPool is true.
                helper.addOnClickListener(R.id.ivAvatar)
            }
        }
    }

}
