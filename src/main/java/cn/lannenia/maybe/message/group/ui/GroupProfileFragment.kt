/*
 * Shows one group's profile screen: header, tags, member grid, voice rooms, reputation and wealth,
 * the mute switch, and action buttons. onViewCreated reads the group id and invite uid from the
 * arguments, registers on the event bus and passes both to the view model before asking it to
 * load. The GroupProfileView callbacks this fragment overrides then fill each section. User
 * actions such as retry, pull refresh, edit, member list, mute, the bottom action and disband all
 * go back to the view model. Event-bus events for the current group either patch the header in
 * place or reload the whole profile, and the subscription lasts from onViewCreated to
 * onDestroyView.
 */
package cn.lannenia.maybe.message.group.ui

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.common.pullrefresh.PullRefreshLayout
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.VoiceRoomListBean
import cn.lannenia.maybe.message.group.bean.GroupMemberBean
import cn.lannenia.maybe.message.group.bean.GroupReputationBean
import cn.lannenia.maybe.message.group.bean.GroupTagBean
import cn.lannenia.maybe.message.group.bean.GroupWealthBean
import cn.lannenia.maybe.view.EmptyView
import com.chad.library.adapter.base.BaseQuickAdapter
import core.kit.app.databinding.FragmentGroupProfileBinding
import app.core.main.dialog.DialogContent as ContentBinder
import app.chat.guide.GuideDialog
import app.chat.guide.GuideDialogCallback
import app.core.feature.event.GroupProfileUpdateEvent
import app.core.feature.event.GroupUpdateEvent
import core.kit.app.module.group.presenter.GroupProfileViewModel
import core.kit.app.module.group.view.GroupProfileView
import app.core.chat.session.voiceroom.VoiceRoomManager
import deeplink.RouterUtils
import app.pay.EventBusHelper
import app.ui.util.getColor
import app.ui.util.dp2px
import app.ui.util.parseColorOrDefault
import app.ui.util.trackClickEvent
import app.ui.util.trackViewEvent
import core.kit.base.ui.mvp.fragment.BaseMvpFragment
import app.core.common.toast.ToastUtil
import app.core.common.stat.EventTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class GroupProfileFragment : BaseMvpFragment<GroupProfileViewModel, GroupProfileView>(), GroupProfileView {
    /**
     * lateinit and set in onCreateView, so any callback that runs before the view exists would
     * throw.
     */
    private lateinit var binding: FragmentGroupProfileBinding
    /**
     * Starts with an empty list; showVoiceRooms replaces its data with setNewData. It is an inner
     * class so binds can log tracking events against this fragment.
     */
    private var voiceRoomAdapter = GroupVoiceRoomListAdapter(ArrayList())
    private var memberAdapter = GroupMemberListAdapter(ArrayList())
    override fun getViewInterfaceClass(): Class<GroupProfileView> = GroupProfileView::class.java
    override fun getViewModelClass(): Class<GroupProfileViewModel> = GroupProfileViewModel::class.java
    /**
     * The layout id is 0 because onCreateView builds the view from the binding instead.
     */
    override fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the root is attached to the container only by the fragment
        // manager after this returns.
        binding = FragmentGroupProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregistering before super pairs with the register call in onViewCreated, so no
        // subscriber method touches binding after its views are torn down.
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     * When the event belongs to this group, the header is patched directly from the event body and
     * the new values are pushed into the view model. A null body or another group's id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateProfile(event: GroupProfileUpdateEvent) {
        val body = event.body
        if (body != null && mViewModel.isCurrentGroup(body.group_id)) {
            binding.tvGroupName.text = body.name
            binding.tvGroupSign.text = body.declaration
            binding.ivGroupCover.loadImage(body.cover,R.drawable.shape_fff5f5f5_radius_15)
            mViewModel?.updateGroupProfile(body.name, body.declaration, body.cover)
        }
    }

    /**
     * Shares its name with the handler above; EventBus picks the handler by the parameter's event
     * class. This one reloads the whole profile instead of patching it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateProfile(event: GroupUpdateEvent) {
        if (mViewModel.isCurrentGroup(event.groupId)) {
            mViewModel.getGroupProfile()
        }
    }

    override fun initListeners() {
        // Retry from the error state uses the same load as the first request, without the refresh
        // flag.
        binding.emptyView.setOnErrorCLickListener(object : EmptyView.OnErrorClickListener {
            override fun onErrorClick() {
                mViewModel.getGroupProfile()
            }
        })
        binding.refreshLayout.setLoadMoreEnable(false)
        // Pull refresh is the only load that passes true; hideLoading is what stops the spinner.
        binding.refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mViewModel.getGroupProfile(true)
            }
        })
        // The settings card starts hidden. Only showMuteSetting and showGroupActions make it
        // visible, and neither hides it again, so it stays visible once either has shown a row.
        binding.csGroupSetting.visibility = View.GONE
        binding.tvGroupInfoEdit.setOnClickListener {
            mViewModel.toGroupEdit()
        }
        // Every member cell, including the "more" cell, opens the full member list and logs a
        // click. Tapping the card itself opens the list without logging.
        memberAdapter.setOnItemClickListener { _, _, _ ->
            trackClickEvent(
                this@GroupProfileFragment,
                -1012L,
                14
            )
            mViewModel.toMemberList()
        }
        binding.csGroupMember.setOnClickListener {
            mViewModel.toMemberList()
        }
        // A grid of five members per row.
        binding.rvGroupMember.layoutManager = GridLayoutManager(mContext, 5)
        binding.rvGroupMember.adapter = memberAdapter
        voiceRoomAdapter.setOnItemClickListener { _, _, position ->
            trackClickEvent(
                this@GroupProfileFragment,
                -1011L,
                14
            )
            // position is an index into the adapter's current data, which showVoiceRooms sets.
            val bean = voiceRoomAdapter.data[position]
            // Nothing happens when the fragment has no activity. The interceptor returns false
            // when VoiceRoomManager has no instance.
            activity?.let {
                RouterUtils.enterVoiceRoom(null, bean.voice_room_id, object : RouterUtils.EnterRoomInterceptor {
                    override fun intercept(): Boolean =
                            VoiceRoomManager.getInstance()?.interceptEnter(it, bean.voice_room_id) ?: false
                })
            }
        }
        binding.rvGroupVoiceRoom.layoutManager = LinearLayoutManager(mContext)
        binding.rvGroupVoiceRoom.adapter = voiceRoomAdapter
    }

    /**
     * The message is ignored; only the error state is shown.
     */
    override fun showLoadError(message: String) {
        binding.emptyView.showError()
    }

    /**
     * The tags row is cleared before being rebuilt, so repeated calls do not pile up chips. Tags
     * with a null or empty desc get no chip, but the row is made visible even when no chip
     * results. Each chip is 18dp tall with a 6dp right margin. Its text and background colours
     * come from the tag, with fixed fallbacks when parseColorOrDefault cannot use the value.
     */
    override fun showTags(tags: MutableList<GroupTagBean>) {
        binding.llGroupTags.visibility = View.VISIBLE
        binding.llGroupTags.removeAllViews()
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(18))
        params.setMargins(0, 0, dp2px(6), 0)
        for (item in tags) {
            val desc = item.desc.orEmpty()
            if (desc.isNotEmpty()) {
                val tv = TextView(mContext)
                tv.setPadding(dp2px(8), 0, dp2px(8), 0)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                tv.setTextColor(parseColorOrDefault(item.font_color, getColor(R.color.color_fff5eec1)))
                tv.gravity = Gravity.CENTER
                val bg = GradientDrawable()
                bg.setColor(parseColorOrDefault(item.back_color, getColor(R.color.color_ff635E59)))
                bg.cornerRadius = dp2px(10).toFloat()
                tv.includeFontPadding = false
                tv.background = bg
                tv.text = item.desc
                tv.maxLines = 1
                tv.ellipsize = TextUtils.TruncateAt.END
                binding.llGroupTags.addView(tv, params)
            }
        }
    }

    /**
     * An empty sign hides its line, and the text is still assigned.
     */
    override fun showGroupInfo(icon: String, name: String, uid: String, sign: String, memberCount: String) {
        binding.ivGroupCover.loadImage(icon,R.drawable.shape_fff5f5f5_radius_15)
        binding.tvGroupName.text = name
        binding.tvGroupId.text = uid
        binding.tvGroupSign.visibility = if (sign.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvGroupSign.text = sign
        binding.tvGroupMemberCount.text = memberCount
    }

    /**
     * When show is false the card is hidden and the old list data stays in the adapter.
     */
    override fun showVoiceRooms(show: Boolean, voiceRoomList: MutableList<VoiceRoomListBean>) {
        binding.csGroupVoiceRoom.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        voiceRoomAdapter.setNewData(voiceRoomList)
    }

    /**
     * Only turns the settings card on; a false showMute hides the mute row but leaves the card as
     * it was.
     */
    override fun showMuteSetting(showMute: Boolean, isMute: Boolean) {
        if (showMute) {
            binding.csGroupSetting.visibility = View.VISIBLE
        }
        binding.llGroupMuteMessage.visibility = if (showMute) View.VISIBLE else View.GONE
        // The listener is detached before the saved state is restored, so restoring it does not
        // call switchGroupMuteStatus.
        binding.switcherMuteMessage.setOnCheckedChangeListener(null)
        binding.switcherMuteMessage.isChecked = isMute
        // Runs only for changes made after the restore above, and passes the new checked state to
        // the view model.
        binding.switcherMuteMessage.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.switchGroupMuteStatus(isChecked)
        }
    }

    override fun showMembers(showList: Boolean, members: MutableList<GroupMemberBean>) {
        binding.csGroupMember.visibility = if (showList) View.VISIBLE else View.GONE
        if (!showList) return
        memberAdapter.setNewData(members)
    }

    /**
     * The click listener captures this call's groupDataLink. It is set only when showData is true,
     * so a later call with false hides the row and leaves the old listener in place.
     */
    override fun showGroupActions(showEdit: Boolean, showData: Boolean, groupDataLink: String) {
        if (showEdit || showData) {
            binding.csGroupSetting.visibility = View.VISIBLE
        }
        binding.tvGroupInfoEdit.visibility = if (showEdit) View.VISIBLE else View.GONE
        binding.viewDividerGroupInfoEdit.visibility = if (showEdit) View.VISIBLE else View.GONE
        binding.tvGroupData.visibility = if (showData) View.VISIBLE else View.GONE
        binding.viewDividerGroupData.visibility = if (showData) View.VISIBLE else View.GONE
        if (showData) {
            binding.tvGroupData.setOnClickListener {
                RouterUtils.openUrl(groupDataLink)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showExtraInfo(reputation: GroupReputationBean?, wealth: GroupWealthBean?) {
        // The block is hidden only when both beans are null. If just one is null, its fields show
        // as empty text and zeros.
        if (reputation == null && wealth == null) {
            binding.csExtraInfo.visibility = View.GONE
            return
        }
        binding.csExtraInfo.visibility = View.VISIBLE
        binding.tvGroupWealthValue.text = wealth?.wealth.orEmpty()
        binding.tvReputationValue.text = reputation?.total_reputation.orEmpty()
        binding.tvGroupCurrentLevel.text = reputation?.current_level.orEmpty()
        binding.tvGroupNextLevel.text = reputation?.next_level.orEmpty()
        // max is set before progress because ProgressBar clamps progress to the current max. With
        // current 30 and need 100, the bar shows 30 of 100 and the label reads "30 / 100". A null
        // reputation gives "0 / 0".
        binding.progressbarReputation.max = reputation?.need_reputation ?: 0
        binding.progressbarReputation.progress = reputation?.current_reputation ?: 0
        binding.tvReputationProgress.text = "${reputation?.current_reputation ?: 0} / ${reputation?.need_reputation ?: 0}"

        // A null or empty explanation makes the help icon do nothing, because showTipDialog
        // returns early.
        binding.wealthHelp.setOnClickListener {
            showTipDialog(wealth?.explanation)
        }
        binding.reputationHelp.setOnClickListener {
            showTipDialog(reputation?.explanation)
        }
    }

    /**
     * An info dialog with a single confirm button and a centred message.
     */
    private fun showTipDialog(message: String?) {
        if (message.isNullOrEmpty()) return
        GuideDialog(mContext).apply {
            setCancelVisible(false)
            setConfirmText(getString(R.string.know))
            setMessageText(message)
            setMessageCenter(true)
        }.showDialog()
    }

    /**
     * isClickable is reset to true here because setBottomButton may have turned it off. isExit
     * picks the red background; every other action uses the dark shape.
     */
    override fun showBottomAction(isAction: Boolean, actionText: String?, isExit: Boolean) {
        binding.tvBottomAction.visibility = if (isAction) View.VISIBLE else View.GONE
        if (!isAction) return
        binding.tvBottomAction.isClickable = true
        if (isExit) {
            binding.tvBottomAction.setBackgroundResource(R.drawable.bg_f1414d_r38)
        } else {
            binding.tvBottomAction.setBackgroundResource(R.drawable.shape_ff09001d_ff303033_radius_22)
        }
        binding.tvBottomAction.text = actionText
        binding.tvBottomAction.setOnClickListener {
            mViewModel.onClickBottomAction()
        }
    }

    /**
     * Changes only clickability, background and text; the listener from showBottomAction stays. A
     * disabled button takes the same background as the exit style.
     */
    override fun setBottomButton(disable: Boolean, text: String) {
        if (disable) {
            binding.tvBottomAction.isClickable = false
            binding.tvBottomAction.setBackgroundResource(R.drawable.bg_f1414d_r38)
            binding.tvBottomAction.text = text
        } else {
            binding.tvBottomAction.isClickable = true
            binding.tvBottomAction.setBackgroundResource(R.drawable.shape_ff09001d_ff303033_radius_22)
            binding.tvBottomAction.text = text
        }
    }

    /**
     * isGroupCreate picks between the disband and exit wording in both the button and the dialog.
     * A tracking event is logged each call: -1014 when the button is shown and -1013 when it is
     * hidden.
     */
    override fun showDisbandButton(show: Boolean, isGroupCreate: Boolean, callback: () -> Unit) {
        binding.tvGroupDisband.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.tvGroupDisband.text = getString(if (isGroupCreate) R.string.disband_group else R.string.exit_group)
            EventTracker.trackEvent(mContext, -1014, 14, "")
            binding.tvGroupDisband.setOnClickListener {
                GuideDialog(mContext).apply {
                    setTitle(getString(if (isGroupCreate) R.string.disband_tip else R.string.exit_group_tip))
                    setCancelText(getString(if (isGroupCreate) R.string.disband_now else R.string.think_again))
                    setConfirmText(getString(R.string.cancel))
                    // The supplied callback runs only through onConfirm; onResult and
                    // onBindContent do nothing.
                    setCallBack(object : GuideDialogCallback<Any?> {
                        override fun onResult(obj: Any?) {}
                        override fun onConfirm(isChecked: Boolean) {
                            callback.invoke()
                        }

                        override fun onBindContent(contentBinder: ContentBinder?) {}
                    })
                }.showSafely()
            }
        } else {
            EventTracker.trackEvent(mContext, -1013, 14, "")
        }
    }

    /**
     * Clears any error state before showing the loading view, so the two never show together.
     */
    override fun showLoading() {
        super.showLoading()
        binding.emptyView.hideError()
        binding.loadingView.show()
    }

    override fun showToast(text: String) {
        ToastUtil.show(mContext, text, Gravity.CENTER)
    }

    /**
     * Also ends the pull-refresh animation, so the first load, a retry and a refresh all stop
     * their indicators here.
     */
    override fun hideLoading() {
        super.hideLoading()
        binding.emptyView.hideError()
        binding.refreshLayout.finishRefresh()
        binding.loadingView.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or missing keys give 0 for both ids.
        val inviteUid = arguments?.getLong("GROUP_INVITE_UID", 0L) ?: 0L
        val groupId = arguments?.getLong("group_id", 0L) ?: 0L
        // Registers before the load so events that arrive during it are handled. setGroupData
        // comes before getGroupProfile so the load and isCurrentGroup see this group's id.
        EventBusHelper.register(this)
        mViewModel.setGroupData(groupId, inviteUid)
        mViewModel.getGroupProfile()
    }

    inner class GroupVoiceRoomListAdapter(data: MutableList<VoiceRoomListBean>) :
            BaseQuickAdapter<VoiceRoomListBean, DefaultViewHolder>(R.layout.item_group_voice_room, data) {
        /**
         * Null items are skipped and a null heat_show shows as empty text. A view event is logged
         * on every bind, so a room that is re-bound while scrolling is logged again.
         */
        override fun convert(helper: DefaultViewHolder, item: VoiceRoomListBean?) {
            item?.let {
                helper.getView<NetImageView>(R.id.iv_card_cover)
                    .loadImage(it.cover,R.drawable.shape_fff5f5f5_radius_15)
                helper.setText(R.id.tv_card_name, it.name)
                        .setText(R.id.tv_heat_value, it.heat_show.orEmpty())
                trackViewEvent(this@GroupProfileFragment, -1011, 14)
            }
        }
    }

    inner class GroupMemberListAdapter(data: MutableList<GroupMemberBean>) :
            BaseQuickAdapter<GroupMemberBean, DefaultViewHolder>(R.layout.item_group_member_list, data) {
        override fun convert(helper: DefaultViewHolder, item: GroupMemberBean?) {
            item?.let {
                val cover = helper.getView<NetImageView>(R.id.iv_member_cover)
                // isMore marks the trailing "more" cell, which shows a fixed icon instead of an
                // avatar.
                if (it.isMore == true) {
                    cover.setImageResource(R.drawable.icon_more_member)
                } else {
                    cover.loadAvatar(it.avatar, R.drawable.icon_avatar_default)
                }
                // A nonzero memberTypeBgRes is the badge background and means the member has a
                // role label; zero means no badge. Both branches set the badge's visibility so a
                // recycled cell never keeps a stale badge.
                val role = it.memberTypeBgRes
                if (role != 0) {
                    helper.setText(R.id.tv_admin, it.memberType).setBackgroundRes(R.id.tv_admin, role)
                            .setVisible(R.id.tv_admin, true)
                } else {
                    helper.setGone(R.id.tv_admin, false)
                }
                helper.setText(R.id.tv_nick, it.nick.orEmpty())
            }
        }
    }
}
