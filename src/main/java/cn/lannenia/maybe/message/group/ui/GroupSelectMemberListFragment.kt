/*
 * Shows one tab's list of group members, for men or women according to its arguments, and lets the
 * user toggle members in and out of a selection the host reads through getSelectedMembers.
 * onViewCreated takes the full list, any pre-selected list and the isMale flag from the arguments,
 * and shows the given list or falls back to refreshData when none was passed. A click flips the
 * bean's isSelected flag, updates selectedMembers and requests a partial rebind with the
 * ITEM_SELECT payload, which the inner adapter's convertPayloads turns into a new select icon
 * only. convert draws the full row, and renderTags rebuilds its tag strip.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.base.EmptyView2
import app.core.base.mvp.presenter.ListPresenter
import app.base.list.BaseListFragment
import app.core.base.mvp.view.ListModel
import app.account.UserSession
import app.ui.util.dp2px
import app.ui.util.getThemeColor
import app.core.client.widget.EmptyErrorView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.MakeFriendsTagBean
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import cn.lannenia.maybe.view.TagTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import f.k.a.r

class GroupSelectMemberListFragment : BaseListFragment<ListPresenter, ListModel, GroupMemberBean, BaseViewHolder>() {

    companion object {
        /**
         * Payload key shared by onItemClick and convertPayloads; a rebind carrying it changes only
         * the select icon instead of redrawing the whole row.
         */
        private const val ITEM_SELECT = "ITEM_SELECT"
    }

    /**
     * Null until onViewCreated reads the "list" argument, and stays null when there are no
     * arguments or no such list, which sends the fragment to refreshData.
     */
    private var members: ArrayList<GroupMemberBean>? = null //全部成员
    /**
     * Read from "is_male" in onViewCreated; the host uses it to decide which presenter field
     * receives this tab's selection.
     */
    var isMale = false //true：男     false：女
        private set
    /**
     * Replaced by the "selected_list" argument when present, so it may hold bean instances
     * distinct from those in the shown list; that is why removal matches by uid.
     */
    private var selectedMembers = ArrayList<GroupMemberBean>() //已选成员

    /**
     * Returns the fragment's own list, not a copy, so later toggles also change what a caller
     * already stored.
     */
    fun getSelectedMembers(): ArrayList<GroupMemberBean> {
        return selectedMembers
    }

    override fun getPresenterClass(): Class<ListPresenter> {
        return ListPresenter::class.java
    }

    override fun getViewClass(): Class<ListModel> {
        return ListModel::class.java
    }

    override fun createAdapter(): BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {
        return GroupSelectMemberListAdapter(ArrayList())
    }

    override fun createEmptyView(): EmptyView2 {
        return EmptyErrorView.createEmptyView(context, getString(R.string.empyt_member))
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        val builder = r.g.a(mContext)
        builder.a()
        builder.a(dp2px(20))
        return builder.b()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // A position with no item ignores the click.
        val bean: GroupMemberBean = getItem(position) ?: return
        val uid = bean.uid
        // The signed-in user's own row can't be toggled; its select icon is also hidden in
        // convert.
        if (uid != null && UserSession.getUid() == uid) {
            return
        }
        if (bean.isSelected) {
            bean.isSelected = false
            // Matching on uid rather than on the object also finds a pre-selected entry from the
            // arguments. If several entries share the uid, the index keeps being overwritten, so
            // only the last match is removed: for uids [5, 7, 5] and a tap on 5, index 2 goes.
            var indexToRemove = -1
            selectedMembers.forEachIndexed { index, member ->
                if (member.uid == bean.uid) {
                    indexToRemove = index
                }
            }
            if (indexToRemove >= 0) {
                selectedMembers.removeAt(indexToRemove)
            }
        } else {
            bean.isSelected = true
            selectedMembers.add(bean)
        }
        // Rebinds only this position with the payload, so images and tags in the row are not
        // rebuilt.
        refreshItem(position, ITEM_SELECT)
    }

    override fun onStateChanged(refresh: Boolean, state: Int, hasMore: Boolean) {
        // Overridden to skip the base behaviour.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            members = bundle.getParcelableArrayList("list")
            // A missing selected list becomes an empty list, so the selection code never sees
            // null.
            selectedMembers = bundle.getParcelableArrayList("selected_list") ?: arrayListOf()
            isMale = bundle.getBoolean("is_male")
        }
        // The local copy lets the null check smart-cast, which Kotlin does not allow on a mutable
        // property.
        val list = members
        if (list == null) {
            refreshData()
        } else {
            showData(list, false)
        }
    }

    private fun renderTags(helper: BaseViewHolder, bean: GroupMemberBean) {
        val flTags = helper.getView<LinearLayoutCompat>(R.id.layout_tags)
        // Rows are recycled, so tags from a previously bound member are cleared first.
        flTags.removeAllViews()
        val layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // This one params object, with a 4dp right gap, is shared by every text tag; image tags
        // get their own 40x16dp params with a 5dp gap.
        layoutParams.setMargins(0, 0, dp2px(4), 0)
        val tags = bean.tags
        if (tags != null) {
            //标签筛选
            val newList = tags.filter { !it.desc.isNullOrBlank() }
            newList.forEach { item: MakeFriendsTagBean ->
                if (!item.image_url.isNullOrBlank()) {
                    val ivTag = NetImageView(mContext)
                    ivTag.scaleType = ImageView.ScaleType.CENTER_CROP
                    val params = LinearLayoutCompat
                        .LayoutParams(dp2px(40), dp2px(16))
                    params.setMargins(0, 0, dp2px(5), 0)
                    flTags.addView(ivTag, params)
                    ivTag.loadImage(item.image_url)
                } else if (item.ext.isNullOrBlank()) {
                    flTags.addView(
                        TagTextView(
                            mContext,
                            getThemeColor(item.font_color),
                            getThemeColor(item.border_color),
                            item.desc!!
                        ), layoutParams
                    )
                } else {
                    when (item.ext) {
                        "sex" -> {
                            // Any sex value other than 0 takes the women icon; for example 0 shows
                            // the men icon, while 1 or 2 shows the women icon.
                            val woman = bean.sex != 0
                            flTags.addView(
                                TagTextView(
                                    mContext,
                                    getThemeColor(item.font_color),
                                    getThemeColor(item.border_color),
                                    item.desc!!,
                                    if (woman) {
                                        R.drawable.ic_circle_women_top_right
                                    } else {
                                        R.drawable.ic_circle_men_top_right
                                    }
                                ), layoutParams
                            )
                        }

                        "address" -> {
                            flTags.addView(
                                TagTextView(
                                    mContext,
                                    getThemeColor(item.font_color),
                                    getThemeColor(item.border_color),
                                    item.desc!!,
                                    R.drawable.ic_circle_position_top_right
                                ), layoutParams
                            )
                        }

                        "distance" -> {
                            // The distance tag is left out only on the signed-in user's own row.
                            if (bean.uid == null || UserSession.getUid() != bean.uid) {
                                flTags.addView(
                                    TagTextView(
                                        mContext,
                                        getThemeColor(item.font_color),
                                        getThemeColor(item.border_color),
                                        item.desc!!,
                                        R.drawable.ic_circle_distance_top_right
                                    ), layoutParams
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    inner class GroupSelectMemberListAdapter(data: List<GroupMemberBean>) :
        BaseQuickAdapter<GroupMemberBean, BaseViewHolder>(R.layout.item_group_select_member, data) {

        override fun convertPayloads(
            helper: BaseViewHolder,
            item: GroupMemberBean?,
            payloads: List<Any>
        ) {
            super.convertPayloads(helper, item, payloads)
            payloads.forEach {
                if (ITEM_SELECT == it) {
                    item ?: return@forEach
                    val ivSelect = helper.getView<ImageView>(R.id.iv_select) ?: return
                    ivSelect.setImageResource(
                        if (item.isSelected) {
                            R.drawable.ic_group_selected
                        } else {
                            R.drawable.ic_group_select_no
                        }
                    )
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: GroupMemberBean?) {
            val ivHead = helper.getView<NetImageView>(R.id.iv_head)
            val tvName = helper.getView<TextView>(R.id.tv_name)
            val ivSelect = helper.getView<ImageView>(R.id.iv_select)
            // A null item leaves the recycled row's views as they were.
            item?.let {
                ivHead.loadWithPlaceholder(item.avatar, R.drawable.ic_default_avatar)
                tvName.text = item.nick
                ivSelect.setImageResource(
                    if (item.isSelected) {
                        R.drawable.ic_group_selected
                    } else {
                        R.drawable.ic_group_select_no
                    }
                )
                // Hides the select icon on the signed-in user's own row, matching the click guard
                // in onItemClick.
                ivSelect.visibility = if (UserSession.getUid() == item.uid) View.GONE else View.VISIBLE
                renderTags(helper, item)
            }
        }
    }

    /**
     * Pull-to-refresh is off; data comes from the arguments or from the refreshData call in
     * onViewCreated.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
