/*
 * Shows a paged two-column grid of user cards loaded through MeetingService, with a banner header
 * added above the list, and either a video-invite panel or a chat-settings button, chosen by the
 * session's sex value. loadData fetches each page: page 1 also feeds showBanners, and every result
 * goes to the base class through onLoadSuccess or onLoadFailed. CardAdapter binds each card's
 * state icon from isVipMode and the user's audio and video switches. onItemChildClick turns taps
 * into profile navigation, a direct call, a notice or a paid invite. The EventBus registrations
 * made in onViewCreated are undone in onDestroyView, and appCompatActivity must be set in onAttach
 * before any call path runs.
 */
package cn.lannenia.maybe.find

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.BannerBean
import cn.lannenia.maybe.bean.MeetingListWrapper
import cn.lannenia.maybe.bean.MeetingUserData
import cn.lannenia.maybe.bean.VideoInviteEntranceBean
import cn.lannenia.maybe.bean.VideoInviteUserBean

import com.chad.library.adapter.base.BaseQuickAdapter

import app.core.common.json.JsonUtils
import ext.recycler.decoration.SpaceItemDecoration

import kotlinx.android.synthetic.main.fragment_find.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.core.base.EmptyView2
import app.core.base.fragment.BaseListFragment
import cn.lannenia.base.view.banner.Banner.OnItemClickListener as BannerClickListener
import app.core.common.DensityUtil
import app.common.JSONObjectBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.common.stat.EventTracker
import app.account.UserSession
import app.avchat.DirectCallHelper
import project.modules.main.databinding.FragmentFindBinding
import app.ui.binding.BannerBinding as LayoutFindTopBannerBinding
import app.chat.guide.CallTipDialog
import project.modules.main.dialog.ChatGuideListener
import project.modules.main.dialog.ChoiceDialog
import project.modules.main.dialog.GuideResult
import project.modules.main.dialog.PayDialog
import project.modules.main.dialog.VipTipDialog
import app.core.chat.event.MessageChangedEvent
import app.event.VideoInviteEvent
import project.modules.main.meeting.MeetingService
import project.modules.main.meeting.VideoInvitePresenter
import app.pay.EventBusHelper
import app.pay.GoodsCallback
import deeplink.DeepLinkHandler
import deeplink.RouterUtils
import app.ui.util.showToast
import app.core.client.widget.EmptyErrorView

/**
 * The base class supplies the adapter, paging, refresh layout and getItem used below.
 * GoodsCallback is met only by the empty onOrderChecked.
 */
class FindFragment : BaseListFragment<MeetingUserData, DefaultViewHolder>(), GoodsCallback {
    private lateinit var appCompatActivity: AppCompatActivity
    private lateinit var mBinding: FragmentFindBinding
    /**
     * Read once when the fragment is constructed. A sex value of 1 selects the invite panel and
     * direct-call card actions; any other value selects the settings button and the invite or pay
     * flow. Later session changes do not update it.
     */
    private var isVipMode: Boolean = UserSession.getSex() == 1
    /**
     * Created only in setupChatSettings when isVipMode is true and null otherwise, so every use
     * goes through a null check or a safe call.
     */
    private var mVideoInvitePresenter: VideoInvitePresenter? = null

    // Prompts the user to turn on audio/video chat; confirming opens the chat settings page
    private val vipTipDialog by lazy {
        VipTipDialog(mContext, object : ChatGuideListener {
            override fun onResult(result: GuideResult?) {
            }

            // Only confirm acts; the result and toggle callbacks do nothing.
            override fun onConfirm(user: Any?) {
                RouterUtils.navigate("/me/chat_setting", null)
            }

            override fun onToggle(isToggleOn: Boolean) {
            }

        }).apply {
            setMessage("开始音视频通话开关，接听音视频电话可获得超高收益哦！")
            setCancelable(false)
            // The back key cannot dismiss the tip, but a touch outside the dialog still can.
            setCanceledOnTouchOutside(true)
            setConfirmText("前往开启")
        }
    }
    /**
     * Opened for voice or video when the target's price flag is not exactly true; it collects the
     * message that sendInvite posts.
     */
    private val mPayDialog: PayDialog by lazy {
        PayDialog(mContext)
    }
    /**
     * Shows the call-type notice when the target has that call type turned off and the user's own
     * switch is off.
     */
    private val mNoticeDialog by lazy {
        CallTipDialog(mContext)
    }
    /**
     * Inflated on the first showBanners call and reused for every later page-1 load.
     */
    private val mTopBannerDetailBinding by lazy {
        LayoutFindTopBannerBinding.inflate(layoutInflater)
    }
    /**
     * Null until the header has been added to the adapter, so showBanners also uses it as the
     * "already added" flag.
     */
    private var mBannerHeaderContainer: View? = null
    private val mChoiceDialog by lazy {
        ChoiceDialog(mContext)
    }
    /**
     * Lazy, so context is read at first use, which comes after attach.
     */
    private val meetingPresenter by lazy { DirectCallHelper(context, this) }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws if the host is not an AppCompatActivity. The back button and every call
        // path rely on this field.
        appCompatActivity = activity as AppCompatActivity
    }

    /**
     * Only sessions with sex 0 are checked. The tip shows if either switch is off; for example,
     * audio on and video off still shows it.
     */
    private fun checkVipPermission() {
        if (UserSession.getSex() != 0) {
            return
        }
        if (!UserSession.isAudioChatSwitchOn() || !UserSession.isVideoChatOn()) {
            vipTipDialog.show()
        }
    }

    private fun setupChatSettings() {
        checkVipPermission()
        JSONObjectBuilder.build().apply {
            put("sex", if (UserSession.getSex() == 0) "2" else "1")
        }.create().toString()
        // In this mode the settings button is hidden, and the invite presenter is built on the
        // container's root view, with the listener below routing its events.
        if (isVipMode) {
            ivChatSetting.visibility = View.GONE
            if (UserSession.getVersionConfig().show_quick_match) {
                EventTracker.trackView(mContext, -114, 4)
            }
            mBinding.csVideoInviteContainer.apply {
                mVideoInvitePresenter = VideoInvitePresenter(root, object :
                    VideoInvitePresenter.Listener {
                    // "VOICE" maps to the audio tab without video, and "VIDEO" maps to the video
                    // tab with video. Any other type string returns without starting a call.
                    override fun onTabSelected(targetId: Long, type: String) {
                        val callTab: String
                        val isVideo: Boolean
                        when (type) {
                            "VOICE" -> {
                                callTab = "MEETING_TAB_AUDIO"
                                isVideo = false
                            }
                            "VIDEO" -> {
                                callTab = "VIDEO_TAB"
                                isVideo = true
                            }
                            else -> return
                        }
                        meetingPresenter.startCall(appCompatActivity, targetId, callTab, isVideo)
                    }

                    // Records status 1 if the panel is open and 2 otherwise, then reloads invite
                    // users. On success it clears the loading state and hands a mutable copy of
                    // the list to the presenter.
                    override fun onRefresh() {
                        if (mVideoInvitePresenter != null) {
                            EventTracker.trackClick(mContext, -113, 4, "",
                                JSONObjectBuilder.build().apply {
                                    put("status", if (mVideoInvitePresenter!!.isOpen()) 1 else 2)
                                }.create().toString(), "")
                            MeetingService.loadInviteList(appCompatActivity,
                                this@FindFragment,
                                object : ApiCallback<List<VideoInviteUserBean>>() {
                                    override fun onError(e: ApiException) {
                                        super.onError(e)
                                    }

                                    override fun onSuccess(list: List<VideoInviteUserBean>) {
                                        super.onSuccess(list)
                                        mVideoInvitePresenter?.setLoading(false)
                                        mVideoInvitePresenter?.setUsers(list.toMutableList())
                                    }
                                })
                        }
                    }

                    override fun onClose() {

                    }

                    // Fetches entrance data for the panel. The same setEntrance is also reached
                    // from onMainEvent when a VideoInviteEvent arrives.
                    override fun onEntrance() {
                        MeetingService.loadEntrance(appCompatActivity,
                            this@FindFragment,
                            object : ApiCallback<VideoInviteEntranceBean>() {
                                override fun onError(e: ApiException) {
                                    super.onError(e)
                                }

                                override fun onSuccess(bean: VideoInviteEntranceBean) {
                                    super.onSuccess(bean)
                                    mVideoInvitePresenter?.setEntrance(bean)
                                }
                            })
                    }

                })
                // Started only after construction, so the listener above is already in place.
                mVideoInvitePresenter?.start()
            }
        } else {
            ivChatSetting.visibility = View.VISIBLE
            // Bound by function reference; onClick reacts only to this view.
            ivChatSetting.setOnClickListener(::onClick)
        }
    }

    /**
     * Any view other than ivChatSetting is ignored.
     */
    fun onClick(view: View) {
        when (view) {
            ivChatSetting -> {
                EventTracker.trackClick(mContext, -115, 4)
                RouterUtils.navigate("/me/chat_setting", null)
            }
        }
    }

    /**
     * Returns 0 because onCreateView supplies the view through FragmentFindBinding instead of a
     * layout id.
     */
    override fun getLayoutId() = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mBinding must be set here, before onViewCreated and setupChatSettings read its views.
        mBinding = FragmentFindBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation registers once and onDestroyView unregisters. This pairing keeps a
        // recreated view from registering twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this)
        EventBusHelper.getInstance().register(this)
        mBinding.backButton.setOnClickListener {
            appCompatActivity.finish()
        }
        mBinding.refreshButton.setOnClickListener {
            // The refresh layout comes from the base class and may be null, so the tap is then
            // ignored.
            mRefreshLayout?.startRefresh()
        }
        // The chat UI and the permission tip are set up before the first page is requested.
        setupChatSettings()
        loadFirstPage()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(mContext, 2)

    override fun createEmptyView(): EmptyView2 =
        EmptyErrorView.createEmptyAboutMessage(mContext)


    override fun createItemDecoration(): RecyclerView.ItemDecoration = SpaceItemDecoration.builder(
        mContext
    ).run {
        // The builder is reset before the 12dp spacing is applied.
        reset()
        space(DensityUtil.dp2px(mContext, 12f))
        build()
    }

    /**
     * The header is hidden first, then added at most once; on that first add, two view events with
     * status 1 are fired. Its visibility then follows the list contents.
     */
    private fun showBanners(banners: List<BannerBean>?) {
        mBannerHeaderContainer?.visibility = View.GONE
        // The banner header is added to the list only once
        mBannerHeaderContainer ?: run {
            mTopBannerDetailBinding.root.apply {
                mBannerHeaderContainer = this
                adapter.addHeaderView(this)
            }
            JSONObjectBuilder.build()
                .apply {
                    put("status", 1)
                }
                .create().toString().let { params ->
                    EventTracker.trackView(mContext, -141, 4, params)
                    EventTracker.trackView(mContext, -142, 4, params)
                }
        }
        // A null or empty list hides the header. For example, a page-1 refresh with no ads hides a
        // banner shown earlier.
        if (banners.isNullOrEmpty()) {
            mBannerHeaderContainer?.visibility = View.GONE
        } else {
            mBannerHeaderContainer?.visibility = View.VISIBLE
            for (item in banners) {
                EventTracker.trackView(mContext, item.id, 4)
            }
            // Data and click listener are replaced on every call. The listener captures this
            // call's list, so positions index the banners currently shown.
            mTopBannerDetailBinding.banner.setData(banners)
            mTopBannerDetailBinding.banner.start()
            mTopBannerDetailBinding.banner.setOnItemClickListener(object : BannerClickListener {
                override fun onItemClick(position: Int) {
                    // An out-of-range position or a failing link handler is caught and printed
                    // rather than crashing the tap.
                    try {
                        banners[position].apply {
                            EventTracker.trackClick(mContext, id, 4)
                            DeepLinkHandler.handleUri(link, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

    }

    override fun onDestroyView() {
        // Both buses are unregistered before the base class tears the view down.
        EventBus.getDefault().unregister(this)
        EventBusHelper.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun createAdapter(): BaseQuickAdapter<MeetingUserData, DefaultViewHolder> {
        // Starts empty; pages are filled in through onLoadSuccess.
        return CardAdapter(ArrayList())
    }

    inner class CardAdapter(data: MutableList<MeetingUserData>) :
        BaseQuickAdapter<MeetingUserData, DefaultViewHolder>(R.layout.item_find_card, data) {
        /**
         * A null item binds nothing, leaving whatever the recycled view showed before.
         */
        override fun convert(helper: DefaultViewHolder, data: MeetingUserData?) {
            data?.run {
                // Fires on every bind, so scrolling back over a card records it again.
                EventTracker.trackView(mContext, -132, 4, this.args())
                helper.itemView.tag = data
                // Missing data falls back to "狮子座" (Leo) and age 18. For example, an age of 0
                // shows "18岁".
                helper.setText(R.id.tv_star, this.constellation ?: "狮子座")
                    .setText(R.id.tv_age, "${if (this.age > 0) this.age else 18}岁")
                    .setText(R.id.tv_nick, this.nick)
                if (isVipMode) {
                    // The state icon is shown only when at least one of the target's switches is
                    // on.
                    helper.setGone(R.id.iv_state,
                        this.video_chat_switch || this.audio_chat_switch)
                    // Both switches on gives the combined icon, audio only gives the audio icon,
                    // and anything else gives the video icon. The else branch tracks only when
                    // video is on, so with both off no event fires.
                    helper.setImageResource(
                        R.id.iv_state, when {
                            this.audio_chat_switch && this.video_chat_switch -> {
                                EventTracker.trackView(mContext, -138, 4, this.args())
                                R.drawable.state_find_card
                            }
                            this.audio_chat_switch -> {
                                EventTracker.trackView(mContext, -134, 4, this.args())
                                R.drawable.state_find_card_audio
                            }
                            else -> {
                                if (this.video_chat_switch) {
                                    EventTracker.trackView(mContext, -133, 4, this.args())
                                }
                                R.drawable.state_find_card_video
                            }
                        })
                } else {
                    // Outside this mode, every card shows the combined icon and records the same
                    // event.
                    EventTracker.trackView(mContext, -135, 4, this.args())
                    helper.setImageResource(R.id.iv_state, R.drawable.state_find_card)
                }
                // Taps on these two views are routed to onItemChildClick.
                helper.addOnClickListener(R.id.ivPhoto, R.id.iv_state)
                val ivPhoto = helper.getView<View>(R.id.ivPhoto) as NetImageView
                ivPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
                // The real-auth badge shows only when its picture URL is non-empty.
                val ivRealAuth = helper.getView<View>(R.id.iv_real_auth) as NetImageView
                if (TextUtils.isEmpty(this.real_auth_pic)) {
                    ivRealAuth.visibility = View.GONE
                } else {
                    ivRealAuth.visibility = View.VISIBLE
                    ivRealAuth.setImageUrl(this.real_auth_pic)
                }
                // With no media, the video flag is hidden and the default image is shown.
                if (media == null) {
                    helper.setVisible(R.id.iv_flag, false)
                    ivPhoto.setImageResource(R.drawable.ic_glide_default)
                }
                media?.let {
                    helper.setVisible(R.id.iv_flag, it.isVideo)
                    // Load the cover once the view has been measured
                    if (ivPhoto.width > 0) {
                        ivPhoto.loadImage(it.frame_url, R.drawable.ic_glide_default)
                    } else {
                        // A width of 0 means the view has not been laid out yet. Posting defers
                        // the load until after layout, while recycled views with a width load at
                        // once.
                        ivPhoto.post {
                            ivPhoto.loadImage(it.frame_url, R.drawable.ic_glide_default)
                        }
                    }
                }
            }
        }
    }

    /**
     * Photo taps open the profile; state-icon taps start the call flow for the tapped user.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // A position with no item does nothing.
        getItem(position)?.let {
            when (view.id) {
                R.id.ivPhoto -> {
                    EventTracker.trackClick(mContext, -132, 4, it.args())
                    RouterUtils.navigate("/me/info", JsonUtils.userBundle(it.uid))
                }
                R.id.iv_state -> {
                    // In this mode calls start directly, with no price or own-switch checks. Both
                    // switches on opens a chooser, one switch on calls at once, and neither does
                    // nothing before the return.
                    if (isVipMode) {
                        when {
                            it.audio_chat_switch && it.video_chat_switch -> {
                                EventTracker.trackClick(mContext, -138, 4, it.args())
                                mChoiceDialog.show("视频通话", "语音通话", view) {
                                    EventTracker.trackView(mContext, -139, 4, it.args())
                                    EventTracker.trackView(mContext, -140, 4, it.args())
                                    audio {
                                        EventTracker.trackClick(mContext, -139, 4, it.args())
                                        startCall(it.uid, false)
                                    }
                                    video {
                                        EventTracker.trackClick(mContext, -140, 4, it.args())
                                        startCall(it.uid, true)
                                    }
                                }
                            }
                            it.audio_chat_switch -> {
                                EventTracker.trackClick(mContext, -134, 4, it.args())
                                startCall(it.uid, false)
                            }
                            it.video_chat_switch -> {
                                EventTracker.trackClick(mContext, -133, 4, it.args())
                                startCall(it.uid, true)
                            }
                        }
                        return
                    }
                    EventTracker.trackClick(mContext, -135, 4, it.args())
                    // A price flag that is exactly false gives the invite label ("邀请"); null or
                    // true gives the dial label ("拨打").
                    mChoiceDialog.show(if (it.chat_price?.call_video != null && it.chat_price?.call_video == false) "邀请视频" else "拨打视频",
                        if (it.chat_price?.call_audio != null && it.chat_price?.call_audio == false) "邀请语音" else "拨打语音",
                        view) {
                        EventTracker.trackView(mContext, -136, 4, it.args())
                        EventTracker.trackView(mContext, -137, 4, it.args())
                        audio {
                            EventTracker.trackClick(mContext, -137, 4, it.args())
                            // If the user's own audio switch is on, the empty branch falls through
                            // to the price check. Otherwise, a target price of false shows the
                            // notice and stops.
                            when {
                                UserSession.isAudioChatSwitchOn() -> {
                                }
                                it.chat_price?.call_audio != null && it.chat_price?.call_audio == false -> {
                                    mNoticeDialog.showCallType("VOICE")
                                    return@audio
                                }
                            }

                            // Only exactly true calls directly. For example, own switch on and
                            // call_audio false, or call_audio null, opens the invite dialog
                            // instead.
                            if (it.chat_price?.call_audio != null && it.chat_price?.call_audio == true) {
                                startCall(it.uid, false)
                            } else {
                                // The dialog supplies the message and type; sendInvite reports the
                                // outcome only as a failure or success toast.
                                mPayDialog.showInviteDialog("VOICE") { message, type ->
                                    MeetingService.sendInvite(mContext, type, it.uid, message, this@FindFragment,
                                        object : ApiCallback<String>() {
                                            override fun onError(e: ApiException?) {
                                                showToast(this@FindFragment, "发送邀请失败")
                                            }

                                            override fun onSuccess(s: String?) {
                                                showToast(this@FindFragment, "发送邀请成功")
                                            }

                                        })
                                }
                            }
                        }
                        video {
                            EventTracker.trackClick(mContext, -136, 4, it.args())
                            // Same rules as the audio branch, using the user's video switch and
                            // call_video.
                            when {
                                UserSession.isVideoChatOn() -> {
                                }
                                it.chat_price?.call_video != null && it.chat_price?.call_video == false -> {
                                    mNoticeDialog.showCallType("VIDEO")
                                    return@video
                                }
                            }

                            // Only call_video being exactly true calls directly; otherwise the
                            // video invite dialog opens.
                            if (it.chat_price?.call_video != null && it.chat_price?.call_video == true) {
                                startCall(it.uid, true)
                            } else {
                                mPayDialog.showInviteDialog("VIDEO") { message, type ->
                                    MeetingService.sendInvite(mContext, type, it.uid, message, this@FindFragment,
                                        object : ApiCallback<String>() {
                                            override fun onError(e: ApiException?) {
                                                showToast(this@FindFragment, "发送邀请失败")
                                            }

                                            override fun onSuccess(s: String?) {
                                                showToast(this@FindFragment, "发送邀请成功")
                                            }

                                        })
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    override fun loadData(isRefresh: Boolean, currentPage: Int, isDelay: Boolean) {
        // currentPage comes from the base class's paging.
        MeetingService.loadMeetings(context, currentPage, this,
            object : ApiCallback<MeetingListWrapper>() {
                override fun onSuccess(meetingListWrapper: MeetingListWrapper?) {
                    // A null body counts as a failed load.
                    if (null == meetingListWrapper) {
                        onLoadFailed()
                    } else {
                        // Banners are only shown with the first page
                        if (currentPage == 1) {
                            showBanners(meetingListWrapper.ad_list)
                        }
                        // has_next tells the base class whether more pages can be requested.
                        onLoadSuccess(meetingListWrapper.meeting_list, isRefresh,
                            meetingListWrapper.has_next)
                    }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    onLoadFailed()
                    // The server message is shown when it is present and not blank; otherwise the
                    // generic failure string is shown.
                    if (null != e && null != e.message && e.message!!.isNotBlank()) {
                        showToast(this@FindFragment, e.message!!)
                    } else {
                        this@FindFragment.showToast(R.string.hint_request_failed)
                    }
                }

            })
    }


    /**
     * Uses the same tab strings as onTabSelected: video goes to "VIDEO_TAB", audio to
     * "MEETING_TAB_AUDIO".
     */
    private fun startCall(targetId: Long, isVideo: Boolean) {
        meetingPresenter.startCall(appCompatActivity, targetId,
            if (isVideo) "VIDEO_TAB" else "MEETING_TAB_AUDIO", isVideo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUnlockPermissionVip(messageChangedEvent: MessageChangedEvent?) {
        messageChangedEvent?.let {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Order results are ignored here.
     */
    override fun onOrderChecked(changed: Boolean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: VideoInviteEvent?) {
        event?.run {
            if (bean == null) return
            mVideoInvitePresenter?.setEntrance(bean)
        }
    }

}
