/*
 * Hosts a group chat screen: it inflates the layout, builds the chat input objects, and hands them
 * to a GroupChatPresenter that does the data work and calls back through GroupChatView to fill the
 * UI. Header and side entries (banner, check-in, team rank, voice room) come from
 * inflated-on-demand bindings that are detached and re-added on each bind. EventBus events
 * received on the main thread are forwarded to the presenter. Gift messages are grouped by
 * series_send_id into sub-queues and fed to two popups, which pull the next sub-queue from the
 * shared queue when they are dismissed.
 */
package app.groupchat.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import cn.lannenia.maybe.R
import app.core.base.widget.banner.loader.BannerItemFactory
import app.base.mvp.BasePresenterFragment
import app.common.ChatListener
import app.core.common.ColorParser
import app.core.common.DensityUtil
import app.common.JSONObjectBuilder
import app.core.common.Logger
import app.core.common.net.error.ApiException
import app.core.common.stat.EventTracker
import app.ui.binding.CheckInItemBinding as IncludeGroupCheckinBinding
import app.databinding.IncludeGroupVoiceRoomEntranceBinding
import app.ui.binding.BannerBinding as IncludeImBannerBinding
import app.ui.binding.AvatarItemBinding as LayoutGroupRankEntranceBinding
import com.platform.app.dialog.GuideDialog as ChatProhibitDialog
import app.core.main.dialog.GiftQueueDialog
import app.core.main.dialog.RedPacketDialog as SendRedPacketDialog
import app.core.feature.event.ChatInputEvent
import app.core.feature.event.GroupApplyEvent
import app.core.feature.event.GroupInfoRefreshEvent as GroupInfoEvent
import app.core.feature.event.GroupVoiceRoomUpdateEvent as VoiceRoomInfoEvent
import app.groupchat.presenter.GroupChatPresenter
import app.groupchat.view.GroupChatView
import app.im.databinding.FragmentGroupChatBinding
import app.core.im.event.CustomCommandEvent
import app.chat.input.ChatInputBar
import app.im.input.ChatInputListener
import app.im.model.ChatRoomMessageWrapper
import app.module.im.session.ConversationItem
import deeplink.DeepLinkHandler
import deeplink.RouterUtils
import app.ui.util.*
import app.core.chat.session.voiceroom.VoiceRoomManager
import cn.lannenia.common.bean.HighLightTextBean
import cn.lannenia.common.image.NetImageView
import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean
import cn.lannenia.im.custom.CommandAttachmentUtil
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment
import cn.lannenia.im.custom.command.GiftChatRoomAttachment
import cn.lannenia.maybe.bean.BannerBean
import cn.lannenia.maybe.message.group.bean.GroupChatInfo
import cn.lannenia.maybe.message.group.bean.GroupRank
import cn.lannenia.maybe.message.group.ui.GroupChatActivity
import java.util.ArrayList
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lifecycle callbacks are forwarded to the presenter. The chat input objects exist only after
 * onViewCreated, so every use of them goes through a safe call.
 */
class GroupChatFragment : BasePresenterFragment<GroupChatPresenter, GroupChatView>(), GroupChatView, ChatListener {


    /**
     * Each binding is inflated with the fragment's layoutInflater on its first read, not when the
     * fragment is built. The delegated properties below read these holders.
     */
    val bannerBindingLazy = lazy {
        IncludeImBannerBinding.inflate(layoutInflater)
    }

    val checkInBindingLazy = lazy {
        IncludeGroupCheckinBinding.inflate(layoutInflater)
    }

    val rankBindingLazy = lazy {
        LayoutGroupRankEntranceBinding.inflate(layoutInflater)
    }

    /**
     * Queue of gift sub-queues. Each sub-queue starts with one gift message and collects later
     * messages with the same series_send_id. A popup is handed one whole sub-queue at a time via
     * poll.
     */
    val giftQueuesLazy = lazy {
        LinkedList<LinkedList<ConversationItem>>()
    }

    //礼物弹框（位置 1）
    val leftGiftPopupLazy = lazy {
        GiftQueueDialog(activity)
    }

    //礼物弹框（位置 2）
    val rightGiftPopupLazy = lazy {
        GiftQueueDialog(activity)
    }

    //聊天输入帮助
    var chatHelper: ChatInputBar? = null
    //聊帮助管理
    var chatManager: ChatInputListener? = null

    /**
     * Created with mContext on first read. onActionClick and onGroupCheckInDone both use this same
     * instance.
     */
    val redPacketDialogLazy = lazy {
        SendRedPacketDialog(mContext)
    }

    val voiceRoomBindingLazy = lazy {
        IncludeGroupVoiceRoomEntranceBinding.inflate(layoutInflater)
    }

    val bannerBinding: IncludeImBannerBinding by bannerBindingLazy
    val checkInBinding: IncludeGroupCheckinBinding by checkInBindingLazy
    val leftGiftPopup: GiftQueueDialog by leftGiftPopupLazy
    val rightGiftPopup: GiftQueueDialog by rightGiftPopupLazy
    val giftQueues: LinkedList<LinkedList<ConversationItem>> by giftQueuesLazy
    val rankBinding: LayoutGroupRankEntranceBinding by rankBindingLazy
    val redPacketDialog: SendRedPacketDialog by redPacketDialogLazy
    val voiceRoomBinding: IncludeGroupVoiceRoomEntranceBinding by voiceRoomBindingLazy

    private lateinit var mBinding: FragmentGroupChatBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // rootView is set as well as returned, because the gift popups use it as the view they
        // show against.
        mBinding = FragmentGroupChatBinding.inflate(inflater)
        rootView = mBinding.root
        return mBinding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The presenter is expected to exist by now, since its mChatContainer is passed to both
        // chat input objects.
        super.onViewCreated(view, bundle)

        chatHelper = ChatInputBar(presenter.mChatContainer, view, this, "GROUP_CHAT")
        chatManager = ChatInputListener(presenter.mChatContainer, view, this)
        // initData runs only when chatManager is non-null. EventBus registration comes after it,
        // so subscribers reach a presenter that already has its chat objects.
        chatManager?.let { presenter.initData(it, chatHelper) }
        EventBus.getDefault().register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results other than RESULT_OK, cancellation included, are dropped before reaching the
        // presenter.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        presenter.onActivityResultOK(requestCode, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is torn down before the chat input objects. Unregistering here pairs with
        // the registration in onViewCreated.
        presenter.onDestroy()
        chatManager?.onDestroy()
        chatHelper?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
        chatHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun getDisplayMode(): Int = 0

    override fun getPresenterClass(): Class<GroupChatPresenter> = GroupChatPresenter::class.java

    override fun getViewClass(): Class<GroupChatView> = GroupChatView::class.java

    override fun onReceiveFilterMsg(message: ConversationItem) {}


    /**
     * The message argument is ignored. Success always shows the same toast and closes the red
     * packet dialog.
     */
    override fun onGroupCheckInDone(message: String?) {
        showToast(R.string.group_check_in_success)
        redPacketDialog.dismiss()
    }

    override fun setUnreadCount(count: Int) {
        chatHelper?.setUnreadCount(count)
    }

    /**
     * Only "action_send_red_packet" is handled, and other actions do nothing. For that action it
     * tracks a click and registers a send listener that passes the message, code and type to
     * presenter.sendRecPackage.
     */
    override fun onActionClick(action: String?) {
        when (action) {
            "action_send_red_packet" -> {
                EventTracker.trackClick(mContext, -1035, 14)
                redPacketDialog.setOnSendListener { code: Int, type: Int, message: String ->
                    presenter.sendRecPackage(message, code, type)
                }
            }
            else -> {
            }
        }
    }

    override fun openUrl(url: String?) {
        DeepLinkHandler.handleUri(url, null)
    }

    /**
     * Click handler for the voice room entrance. It keeps the fragment, the statistic JSON and the
     * room bean so that clicks can track the event and enter the room.
     */
    class VoiceRoomClickListener(
            val outer: GroupChatFragment,
            val statistic: String,
            val info: GroupVoiceRoomInfoBean
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            outer.trackClickEvent(-1053, 14, statistic)
            // The room id is passed twice: once as the target and once inside the check that
            // decides whether entering may proceed.
            RouterUtils.enterVoiceRoom(null, info.voice_room_id, RoomJoinCheck(info.voice_room_id, this))
        }

        class RoomJoinCheck(val id: Long, val click: VoiceRoomClickListener) : RouterUtils.VoiceRoomCheck {
            /**
             * Returns the result of VoiceRoomManager.tryEnter for the host activity. When
             * getInstance returns null, the elvis operator makes the check return false.
             */
            override fun check(): Boolean {
                return VoiceRoomManager.Companion.getInstance()?.tryEnter(click.outer.activity, id) ?: false
            }
        }
    }

    override fun handleSendError(error: ApiException?) {
        // Error code 6600 gets the chat-prohibit toast plus the dialog, shown only while the
        // fragment has an activity. Any other error, including a null one, shows its own message
        // or the generic failed string.
        if (error?.code == 6600) {
            showToast(R.string.illegal_chat_prohibit)
            activity?.let { ChatProhibitDialog.Companion.show(it.supportFragmentManager) }
        } else {
            val message = error?.message ?: mContext.getString(R.string.failed)
            showToast(message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupApplyEvent?) {
        // A null event is ignored. Otherwise its applyData is handed to the presenter.
        event?.let { presenter.setApplyData(it.applyData) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatInputEvent?) {
        event?.let {
            presenter.setChatInput(it.input)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupInfoEvent?) {
        event?.let {
            // The group info is refetched only when the event's group_id is non-null and equals
            // the current group. Events for other groups are skipped.
            val id = it.attachment?.group_id
            if (id != null && id == presenter.mGroupId) {
                presenter.getGroupInfo()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceRoomInfoEvent?) {
        // Unlike the other handlers, this one passes the event to the presenter even when it is
        // null.
        presenter.voiceRoomInfoUpdate(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CustomCommandEvent?) {
        event?.let {
            presenter.handleSystemNotificationEvent(event)
        }
    }

    /**
     * firstRender decides visibility: when true the entrance is shown, with ic_broad when muted
     * and ic_broad_end when not. When false it is hidden no matter what muted is.
     */
    override fun updateVoiceRoomState(muted: Boolean, firstRender: Boolean) {
        if (firstRender) {
            if (muted) {
                voiceRoomBinding.muteImg.setImageResource(R.drawable.ic_broad)
            } else {
                voiceRoomBinding.muteImg.setImageResource(R.drawable.ic_broad_end)
            }
            voiceRoomBinding.root.visibility = View.VISIBLE
        } else {
            voiceRoomBinding.root.visibility = View.GONE
        }
    }

    override fun showEnterAnimation(wrapper: ChatRoomMessageWrapper, attachment: ChatRoomEnterAttachment) {

        val imgUrl = wrapper.getWealthIcon()
        val nickName = wrapper.nickName
        val context = mContext

        // The entrance banner animates in and stays visible. The delayed task below hides it and
        // clears its content after 2000 ms.
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_income)
        mBinding.peopleEnterRootCs.startAnimation(animation)
        mBinding.peopleEnterRootCs.visibility = View.VISIBLE

        mBinding.peopleEnterRootCs.postDelayed({
            // Any exception during the delayed reset is logged, so the posted task never throws.
            // handleIncomeBG(null) tells the presenter the entrance background has ended.
            try {
                mBinding.peopleEnterRootCs.visibility = View.GONE
                mBinding.peopleEnterRootCs.clearAnimation()
                mBinding.imageStartImg.reset()
                mBinding.imageEndImg.reset()
                mBinding.wealthImg.reset()
                mBinding.contentTxt.text = ""
                presenter.handleIncomeBG(null)
            } catch (e: Exception) {
                Logger.error(e.message)
            }
        }, 2000)

        val bean = HighLightTextBean()
        // Names longer than four characters are cut to four plus "...". For example, "Alexander"
        // becomes "Alex...", while "Anna" stays as it is. The shortened name is also the part
        // drawn in highlight red.
        val sName = if (nickName.length > 4) nickName.substring(0, 4) + "..." else nickName
        bean.text = sName + context.getString(R.string.in_out_entered)
        val hls = ArrayList<String>()
        hls.add(sName)
        bean.hl_parts = hls

        mBinding.contentTxt.text = ColorParser.highlight(context, bean, R.color.color_lively_red)

        val startColor = ColorParser.parse(attachment.income_bg.start_color)
        val endColor = ColorParser.parse(attachment.income_bg.end_color)
        val borderColor = ColorParser.parse(attachment.income_bg.border_color)
        // A gradient is drawn only when both colors parse to non-zero values. If either one is
        // zero, the fixed jadeite drawable is used instead. The border is added only when its own
        // color is also non-zero.
        if (startColor != 0 && endColor != 0) {
            val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                    startColor,
                    endColor
            )
            )
            // A 20 dp corner radius and a 1 dp stroke are converted to pixels for the current
            // display density.
            drawable.cornerRadius = DensityUtil.dp2px(mContext, 20f).toFloat()
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            drawable.shape = GradientDrawable.RECTANGLE
            if (borderColor != 0) {
                drawable.setStroke(DensityUtil.dp2px(mContext, 1f), borderColor)
            }
            mBinding.peopleEnterCs.background = drawable
        } else {
            mBinding.peopleEnterCs.setBackgroundResource(R.drawable.common_jadeite_rect)
        }
        // Each image slot is hidden when its URL is null or empty, and loaded otherwise. The reset
        // in the delayed task clears these views again.
        if (imgUrl.isNullOrEmpty()) {
            mBinding.wealthImg.visibility = View.GONE
        } else {
            mBinding.wealthImg.visibility = View.VISIBLE
            mBinding.wealthImg.load(imgUrl)
        }
        if (attachment.income_bg.start_img.isNullOrEmpty()) {
            mBinding.imageStartImg.visibility = View.GONE
        } else {
            mBinding.imageStartImg.visibility = View.VISIBLE
            mBinding.imageStartImg.load(attachment.income_bg.start_img)
        }
        if (attachment.income_bg.end_img.isNullOrEmpty()) {
            mBinding.imageEndImg.visibility = View.GONE
        } else {
            mBinding.imageEndImg.visibility = View.VISIBLE
            mBinding.imageEndImg.load(attachment.income_bg.end_img)
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun showRedPacketCount(count: Int?) {
        val message = StringBuilder()
        message.append(getString(R.string.red_packet_received))
        // A null count counts as zero. The finish hint is added after a full-width comma only when
        // the count is positive.
        if ((count
                        ?: 0) > 0
        ) {
            message.append("，")
            message.append(getString(R.string.red_packet_finish_hint, count))
        }
        showToast(message.toString())
        // Passing null removes the check-in entry from the header after a red packet is received.
        showCheckInIcon(null)
    }

    override fun bindGroupInfo(info: GroupChatInfo) {
        // Banners are rebuilt only when ad_list has entries. An empty or null list leaves any
        // banner already shown as it is.
        if (!info.ad_list.isNullOrEmpty()) {
            showBanners(info.ad_list)
        }
        chatHelper?.run {
            setGroupWealthVisible(info.isShowWealth)
            setGiftRedPointVisible(info.new_gift_flag)
            setMuteAllState(info.mute_all)
            setJoinApplyCount(info.apply_number)
        }
        // A null or empty check_in_icon removes the check-in entry. Null rank or voice room data
        // leaves those views untouched.
        showCheckInIcon(info.check_in_icon)
        presenter.handleInputTip(info)
        bindTeamRank(info.team_rank)
        bindVoiceRoom(info.voice_room_info)
    }

    override fun bindVoiceRoom(bean: GroupVoiceRoomInfoBean?) {
        bean?.let {

            // The entrance is removed before it is added, so repeated binds do not try to add a
            // view that already has a parent.
            mBinding.voiceRoomContainer.removeView(voiceRoomBinding.root)
            mBinding.voiceRoomContainer.addView(voiceRoomBinding.root)
            voiceRoomBinding.titleTv.text = it.voice_room_title ?: ""
            // The selected state is set in a post, so it applies after the title view has been
            // laid out.
            voiceRoomBinding.titleTv.post { voiceRoomBinding.titleTv.isSelected = true }
            voiceRoomBinding.muteImg.setOnClickListener {
                // The presenter flips the mute state and returns the new value. The icon is
                // updated from it, and the click is tracked as "closed" when muted and "open"
                // otherwise.
                val muted = presenter.switchVoiceRoomMuteStatus()
                updateVoiceRoomState(muted)
                val status = if (muted) {
                    "closed"
                } else {
                    "open"
                }
                val statistic = JSONObjectBuilder.build()
                        .put("group_id", presenter.mGroupId)
                        .put("status", status).create().toString()
                trackClickEvent(-1054, 14, statistic)
            }
            // The view events always report status "open". The same JSON is given to the enter
            // button's listener for its click event.
            val statistic = JSONObjectBuilder.build()
                    .put("group_id", presenter.mGroupId)
                    .put("status", "open")
                    .create().toString()
            trackViewEvent(-1053, 14, statistic)
            trackViewEvent(-1054, 14, statistic)
            voiceRoomBinding.enterBtn.setOnClickListener(VoiceRoomClickListener(this, statistic, it))

            val pull = it.rtmp_pull_url
            // Playback starts only when the room has a non-empty pull URL. Otherwise the entrance
            // is shown without starting the player.
            if (!pull.isNullOrEmpty()) {
                presenter.startVoiceRoomPlayer(it.rtmp_pull_url, true)
            }

        }
    }

    /**
     * The rank entry is set as the host activity's right view. The unchecked cast means the host
     * must be a GroupChatActivity, or it throws ClassCastException.
     */
    fun bindTeamRank(rank: GroupRank?) {
        rank?.let {
            rankBinding.avatarImage.loadWithPlaceholder(it.avatar, R.drawable.default_avatar)
            rankBinding.avatarBorderImage.load(it.avatar_border)
            rankBinding.root.setOnClickListener(RankClickListener(it))
            (activity as GroupChatActivity).setRightView(rankBinding.root)
        }
    }

    class RankClickListener(
            val rank: GroupRank
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the rank's scheme_url through the deep link handler, with no extra data.
            DeepLinkHandler.handleUri(rank.scheme_url, null)
        }
    }

    fun showBanners(banners: List<BannerBean?>?) {
        // Remove-then-add keeps a single banner view in the header when banners are bound more
        // than once.
        mBinding.headerContainer.removeView(bannerBinding.root)
        mBinding.headerContainer.addView(bannerBinding.root)
        bannerBinding.banner.setPageCount(6)
        bannerBinding.banner.setData(banners)
        bannerBinding.banner.setImageLoader(BannerLoader())
        bannerBinding.banner.start()
        bannerBinding.banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // Each page shown is tracked as a view of that banner's id. Null entries in the list
            // are skipped.
            override fun onPageSelected(position: Int) {
                banners?.get(position)?.let {
                    EventTracker.trackView(activity, it.id, 14)
                }
            }
        })
        bannerBinding.banner.setOnItemClickListener { position ->
            try {
                banners?.get(position)?.let {
                    DeepLinkHandler.handleUri(it.link, null)
                    EventTracker.trackClick(activity, it.id, 14)
                }
            } catch (e: Exception) {
                Logger.error(e.message)
            }
        }
    }

    /**
     * Creates the banner image views with CENTER_INSIDE scaling and loads each path through
     * NetImageView. The options flag is ignored.
     */
    class BannerLoader : BannerItemFactory<NetImageView> {
        override fun createImageView(context: Context): NetImageView {
            return NetImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }

        override fun displayImage(
                context: Context,
                path: String,
                options: Boolean,
                imageView: NetImageView
        ) {
            imageView.displayImage(path, 0)
        }

    }

    fun showCheckInIcon(value: String?) {
        // A null or empty URL only removes the entry. Otherwise it is detached and re-added, so
        // exactly one copy stays in the header.
        if (value.isNullOrEmpty()) {
            mBinding.headerContainer.removeView(checkInBinding.root)
            return
        }
        mBinding.headerContainer.removeView(checkInBinding.root)
        EventTracker.trackView(mContext, -1038, 14)
        mBinding.headerContainer.addView(checkInBinding.root)
        checkInBinding.checkInImage.load(value)
        // Each tap is tracked and then starts a check-in request. The presenter answers through
        // onGroupCheckInDone.
        checkInBinding.checkInImage.setOnClickListener {
            EventTracker.trackClick(mContext, -1038, 14)
            presenter.groupCheckIn()
        }

    }

    override fun showGiftMessage(group: ConversationItem?, attachment: GiftChatRoomAttachment?) {
        // Nothing happens if the message, the attachment or its gift is missing.
        if (group == null || attachment == null || attachment.gift == null) {
            return
        }

        var isContainKey = false
        // With a non-empty series_send_id, the message first tries to join a combo already on
        // screen. For example, if the left popup is showing gift A with id "x" and gift B with id
        // "x" arrives, B goes into the left popup's pending list, combo mode turns on, and the
        // method returns without queueing.
        attachment.series_send_id?.let { id -> //有连击id
            if (!id.isNullOrEmpty()) {
                if (leftGiftPopup.isShowing) {
                    leftGiftPopup.getCurrentMessage()?.let {
                        val command = CommandAttachmentUtil.getCommand(it)
                        if (command is GiftChatRoomAttachment && TextUtils.equals(attachment.series_send_id, command.series_send_id)) {
                            if (leftGiftPopup.getPendingMessages() == null) {
                                leftGiftPopup.setPendingMessages(LinkedList<ConversationItem>())
                            }
                            group.let { it1 -> leftGiftPopup.getPendingMessages().offer(it1) }
                            leftGiftPopup.setCombo(true)
                            return
                        }
                    }
                }
                if (rightGiftPopup.isShowing) {
                    rightGiftPopup.getCurrentMessage()?.let {
                        val command = CommandAttachmentUtil.getCommand(it)
                        if (command is GiftChatRoomAttachment && TextUtils.equals(attachment.series_send_id, command.series_send_id)) {
                            if (rightGiftPopup.getPendingMessages() == null) {
                                rightGiftPopup.setPendingMessages(LinkedList<ConversationItem>())
                            }
                            group.let { it1 -> rightGiftPopup.getPendingMessages().offer(it1) }
                            rightGiftPopup.setCombo(true)
                            return
                        }
                    }
                }

                //检查现有队列中的连击id
                for (subQueue: LinkedList<ConversationItem> in giftQueues) {
                    val item = subQueue.first
                    if (item != null) {

                        val command = CommandAttachmentUtil.getCommand(item)

                        if (command is GiftChatRoomAttachment && TextUtils.equals(attachment.series_send_id, command.series_send_id)) {
                            isContainKey = subQueue.offer(group)
                        }
                    }

                }
            }
        }
        // Messages with no series id, or with no match anywhere, start a new sub-queue at the tail
        // of the shared queue.
        if (!isContainKey) {
            val subQueue: LinkedList<ConversationItem> = LinkedList<ConversationItem>()
            subQueue.offer(group)
            giftQueues.offer(subQueue)
        }
        // When both popups are busy, the message waits in the queue. The dismiss listeners set on
        // an earlier call will drain it later.
        if (leftGiftPopup.isShowing && rightGiftPopup.isShowing) {
            return
        }

        // Free popups take the next sub-queues in order, the left one first (slot 1) and then the
        // right one (slot 2).
        if (!leftGiftPopup.isShowing) {
            leftGiftPopup.show(rootView, giftQueues.poll(), 1)
        }
        if (!rightGiftPopup.isShowing) {
            rightGiftPopup.show(rootView, giftQueues.poll(), 2)
        }

        // When the left popup closes, it takes the next sub-queue and also fills the right popup
        // if that one is idle. An empty queue leaves both as they are.
        leftGiftPopup.setOnDismissListener {
            if (giftQueues.isEmpty()) {
                return@setOnDismissListener
            }
            leftGiftPopup.show(rootView, giftQueues.poll(), 1)
            if (!rightGiftPopup.isShowing) {
                rightGiftPopup.show(rootView, giftQueues.poll(), 2)
            }
        }

        // Mirrors the left listener: it refills the left popup if that one is idle, then shows the
        // next sub-queue on the right. These listeners are replaced on each call that reaches this
        // point.
        rightGiftPopup.setOnDismissListener {
            if (giftQueues.isEmpty()) {
                return@setOnDismissListener
            }
            if (!leftGiftPopup.isShowing) {
                leftGiftPopup.show(rootView, giftQueues.poll(), 1)
            }
            rightGiftPopup.show(rootView, giftQueues.poll(), 2)
        }
    }

}
