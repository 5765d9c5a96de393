/*
 * Shows a paged list of a group's members and, depending on the viewer's role as reported by the
 * presenter, offers manager, mute and kick actions on each row's "more" button. The group id and
 * the viewer's role type come from the fragment arguments; the role goes to the presenter, then
 * the first page loads. The base list calls reloadData for each page, and the presenter answers
 * through onMembersLoaded. Actions pass through confirmation dialogs to presenter requests, whose
 * callbacks patch the row in place only if the row at that position still holds the same uid. On
 * destroy, a group update event is posted if the presenter reports that the profile needs
 * refreshing.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.dialog.BottomDialog
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import cn.lannenia.maybe.view.TagTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import app.core.base.EmptyView2
import app.base.list.BaseListFragment
import app.account.UserSession
import app.core.feature.dialog.ConfirmCallback
import app.core.feature.dialog.ConfirmDialog
import app.core.feature.dialog.DialogError
import app.core.feature.event.GroupUpdateEvent
import core.app.main.module.group.presenter.GroupMemberPresenter
import core.app.main.module.group.view.GroupMemberView
import deeplink.RouterUtils
import org.greenrobot.eventbus.EventBus
import app.ui.util.dp
import app.ui.util.themeColor
import app.ui.util.trackClickEvent as trackClick
import app.core.client.widget.EmptyErrorView

/**
 * Description: 群成员列表
 */
class GroupMemberListFragment :
    BaseListFragment<GroupMemberPresenter, GroupMemberView, GroupMemberBean, BaseViewHolder>(), GroupMemberView {
    /**
     * Stays 0 until onViewCreated reads the "group_id" argument, and the member list, mute, kick
     * and manager requests all pass it.
     */
    private var groupId = 0L
    /**
     * Assigned in onViewCreated before the presenter is told the role, so it must not be read
     * earlier; a lateinit read throws before assignment.
     */
    private lateinit var groupMemberType: String
    override fun getViewClass(): Class<GroupMemberView> {
        return GroupMemberView::class.java
    }

    override fun getPresenterClass(): Class<GroupMemberPresenter> {
        return GroupMemberPresenter::class.java
    }

    override fun createEmptyView(): EmptyView2 {
        return EmptyErrorView.createEmptyAboutMessage(mContext)
    }

    override fun createAdapter(): BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {
        return GroupMemberListAdapter(arrayListOf())
    }

    /**
     * A row tap opens that member's profile, with a null uid sent as 0.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        val bean = getItem(position)
        trackClick(-1021, 14)
        bean?.apply {
            RouterUtils.openUserProfile(uid ?: 0)
        } // 跳主页
    }

    /**
     * Builds the bottom sheet for a row's "more" button from the viewer's role. For example, an
     * owner looking at a muted manager gets "取消副族长", "取消禁言" and "移出家族". A manager gets mute and
     * kick only on rows whose bean.isMember is true.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val bean = getItem(position)
        if (view.id == R.id.more) {
            val dialog = BottomDialog(mContext)
            // The labels follow the row's current state; a null muted counts as not muted here and
            // shows "禁言".
            val cancelMuteText = if (bean.muted == true) "取消禁言" else "禁言"
            val fucText = if (bean.isManager) "取消副族长" else "设置为副族长"
            if (presenter.isOwner) {
                dialog.addItem(fucText) {
                    if (bean.isManager) {
                        // Removing a manager has no confirmation step, unlike adding one; the
                        // reply comes back through onMemberTypeChanged.
                        presenter.removeManager(position, bean.uid ?: 0, groupId)
                    } else {
                        showSetManagerDialog(position, bean.uid ?: 0)
                    }
                }
            }
            if (presenter.isOwner) {
                dialog.addItem(cancelMuteText) {
                    // The requested state is the inverse of the current one, e.g. muted = true
                    // gives false, which showMuteDialog sends without asking.
                    showMuteDialog(!(bean.muted ?: true), bean.uid ?: 0, position)
                }
                dialog.addItem("移出家族") {
                    showKickDialog(bean.uid ?: 0, position)
                }
            }
            if (presenter.isManager && bean.isMember) {
                dialog.addItem(cancelMuteText) {
                    // This manager path skips showMuteDialog's confirmation, and its callback
                    // writes onto the bean captured when the sheet was built rather than
                    // re-reading the row by position.
                    presenter.muteMember(bean.uid ?: 0, groupId, !(bean.muted ?: true), {
                        bean.muted = it
                    })
                }
                dialog.addItem("移出家族") {
                    showKickDialog(bean.uid ?: 0, position)
                }
            }

            dialog.show()
        }
    }

    /**
     * The arguments are read before loadFirstPage so that the presenter knows the viewer's role
     * and reloadData has the group id; a missing id becomes 0 and a missing type becomes "".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupId = arguments?.getLong("group_id", 0) ?: 0
        groupMemberType = arguments?.getString("group_member_type", "") ?: ""
        presenter.setMyType(groupMemberType)
        loadFirstPage()
    }

    override fun reloadData(isFirst: Boolean, page: Int, notify: Boolean) {
        presenter.getMemberList(groupId, page, isFirst)
    }

    /**
     * The presenter's page result goes to loadComplete with the same first-page and has-more
     * flags.
     */
    override fun onMembersLoaded(list: List<GroupMemberBean>, isFirst: Boolean, hasMore: Boolean) {
        loadComplete(list, isFirst, hasMore)
    }

    /**
     * Reply to an add or remove manager request. The uid check guards against the list having
     * changed between request and reply. Clearing typeTitle hides the row's badge in convert, and
     * handleMemberList is given the live data list before the whole list is redrawn.
     */
    override fun onMemberTypeChanged(isAdd: Boolean, uid: Long, position: Int) {
        val bean = getItem(position)
        if (bean?.uid != null && bean.uid == uid) {
            bean?.type = if (isAdd) "ADMIN" else "MEMBER"
            bean?.typeTitle = ""
            presenter?.handleMemberList(isAdd,position, bean, data)
            notifyDataChanged()
        }
    }

    override fun onRetry() {
        reload()
    }

    /**
     * Unmuting (isMute false) is sent at once, while muting needs a confirmation first. Both
     * callbacks look up the row by position again and set muted only if the uid still matches, so
     * a shifted list never marks the wrong member.
     */
    private fun showMuteDialog(isMute: Boolean, uid: Long, position: Int) {
        if (!isMute) {
            presenter.muteMember(uid, groupId, isMute, {
                val bean = getItem(position)
                if (bean?.uid != null && bean.uid == uid){
                    bean.muted = it
                }
            })
        } else {
            val dialog = ConfirmDialog(mContext)
            dialog.setTitleText("确定将TA禁言？")
            dialog.setMessageText("禁言后TA将无法在家族内发消息")
            dialog.setMessageCenter(true)
            dialog.setCancelText("取消")
            dialog.setConfirmText("确认")
            dialog.setCallback(object : ConfirmCallback {
                override fun onConfirm(obj: Any?) {
                    presenter.muteMember(uid, groupId, isMute, { it ->
                        val bean = getItem(position)
                        if (bean?.uid != null && bean.uid == uid){
                            bean.muted = it
                        }
                    })
                }

                override fun onError(error: DialogError?) {}

                override fun onCancel(isOutSide: Boolean) {}

            })
            dialog.showDialog()
        }
    }

    /**
     * The kick is sent only after confirmation. On success the row is removed from data and
     * notifyItemRemoved is called, which shifts the positions of later rows; this is why every
     * position-based callback here checks the uid first.
     */
    private fun showKickDialog(uid: Long, position: Int) {
        val dialog = ConfirmDialog(mContext)
        dialog.setTitleText("确定将TA移出家族？")
        dialog.setCancelText("取消")
        dialog.setConfirmText("确认")
        dialog.setCallback(object : ConfirmCallback {
            override fun onConfirm(p0: Any?) {
                presenter.kickMember(uid, groupId, {
                    //移除成员
                    val bean = getItem(position)
                    if (bean?.uid != null && bean.uid == uid) {
                        data.remove(bean)
                        notifyItemRemoved(position)
                    }
                })
            }

            override fun onError(p0: DialogError?) {
            }

            override fun onCancel(p0: Boolean) {
            }
        })
        dialog.showDialog()
    }

    /**
     * The request is sent only on confirm, and the result arrives in onMemberTypeChanged with the
     * same position and uid.
     */
    private fun showSetManagerDialog(position: Int, uid: Long) {
        val dialog = ConfirmDialog(mContext)
        dialog.setTitleText("确认将TA设置为副族长吗？")
        dialog.setMessageText("副族长拥有的权限：\n处理家族申请、禁言、踢人")
        dialog.setMessageCenter(true)
        dialog.setCancelText("取消")
        dialog.setConfirmText("确认")
        dialog.setCallback(object : ConfirmCallback {
            override fun onConfirm(p0: Any?) {
                presenter.addManager(position, uid, groupId)
            }

            override fun onError(p0: DialogError?) {
            }

            override fun onCancel(p0: Boolean) {
            }
        })
        dialog.showDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter.needRefreshProfile()) {
            // Posted after super.onDestroy, and only when the presenter reports a change, so that
            // subscribers can refresh this group.
            EventBus.getDefault().post(GroupUpdateEvent(groupId))
        }
    }

    /**
     * An inner class, so that convert and renderTags can read the fragment's presenter and
     * mContext.
     */
    inner class GroupMemberListAdapter(data: MutableList<GroupMemberBean>) :
        BaseQuickAdapter<GroupMemberBean, BaseViewHolder>(R.layout.msg_item_group_member, data) {
        /**
         * The name and avatar fall back to "" and the default image. The "more" button is hidden
         * on the viewer's own row. On other rows an owner sees it everywhere, a manager sees it
         * only on rows that are neither owner nor manager, and anyone else never sees it.
         */
        override fun convert(helper: BaseViewHolder, bean: GroupMemberBean?) {
            bean?.let {
                helper.setText(R.id.tv_name, it.nick ?: "")
                helper.getView<NetImageView>(R.id.iv_avatar).loadImage(it.avatar ?: "", R.mipmap.members_image_default)
                if (it.typeTitle.isNullOrEmpty()) {
                    helper.setGone(R.id.type_title, false)
                } else {
                    helper.setVisible(R.id.type_title, true).setText(R.id.type_title, bean.typeTitle)
                }
                if (it.uid != UserSession.getUid()) {
                    if (presenter.isOwner) {
                        helper.setVisible(R.id.more, true)
                    } else if (presenter.isManager) {
                        if (it.isOwner || it.isManager) {
                            helper.setGone(R.id.more, false)
                        } else {
                            helper.setVisible(R.id.more, true)
                        }
                    } else {
                        helper.setGone(R.id.more, false)
                    }
                    helper.addOnClickListener(R.id.more)
                } else {
                    helper.setVisible(R.id.more, false)
                }
                // 标签
                renderTags(helper, it)
            }
        }

        private fun renderTags(holder: BaseViewHolder, bean: GroupMemberBean) {
            val lay = holder.getView<LinearLayoutCompat>(R.id.layout)
            // Holders are recycled, so the old tag views are cleared here; without this, tags
            // would pile up across binds.
            lay.removeAllViews()
            val llParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            // One params object with a 4dp right margin is shared by every text tag in the row.
            llParams.setMargins(0, 0, 4.dp, 0)
            // Tags with a blank desc are dropped, which is what makes the desc!! reads below
            // non-null.
            bean.tags?.filter {
                !it.desc.isNullOrBlank()
            }?.forEach {
                if (!it.image_url.isNullOrBlank()) {
                    val imageView = NetImageView(mContext).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    // Image tags are a fixed 40x16dp with a 5dp right margin and are loaded from
                    // image_url.
                    lay.addView(imageView, LinearLayoutCompat.LayoutParams(40.dp, 16.dp).apply {
                        setMargins(0, 0, 5.dp, 0)
                    })
                    imageView.loadUrl(it.image_url)
                } else {
                    if (!it.ext.isNullOrBlank()) {
                        // Only "sex", "address" and "distance" produce a tag; any other non-blank
                        // ext adds nothing.
                        when (it.ext) {
                            "sex" -> {
                                // Any nonzero sex, for example 1 or 2, picks the male icon; only 0
                                // picks the female one.
                                val res = if (bean.sex != 0) R.mipmap.label_icon_male else R.mipmap.label_icon_female
                                lay.addView(
                                    TagTextView(
                                        mContext, it.font_color.themeColor(), it.border_color.themeColor(),
                                        it.desc!!, res
                                    ), llParams
                                )
                            }
                            "address" -> {
                                lay.addView(
                                    TagTextView(
                                        mContext, it.font_color.themeColor(), it.border_color.themeColor(),
                                        it.desc!!, R.mipmap.label_icon_position
                                    ), llParams
                                )
                            }
                            "distance" -> {
                                // The distance tag is left off the viewer's own row.
                                if (UserSession.getUid() != bean.uid) {
                                    lay.addView(
                                        TagTextView(
                                            mContext,
                                            it.font_color.themeColor(),
                                            it.border_color.themeColor(),
                                            it.desc!!,
                                            R.mipmap.label_icon_translate
                                        ), llParams
                                    )
                                }
                            }
                        }
                    } else {
                        lay.addView(
                            TagTextView(
                                mContext,
                                it.font_color.themeColor(),
                                it.border_color.themeColor(),
                                it.desc!!
                            ), llParams
                        )
                    }
                }
            }
        }
    }


}
