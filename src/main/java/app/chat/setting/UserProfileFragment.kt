/*
 * Shows a user's profile page. onCreateView reads the target uid from the arguments and decides
 * whether the viewer is looking at their own profile, and onViewCreated wires the header for that
 * case and then requests the profile from the server. The response is stored in userProfile and
 * passed by bindProfile to a chain of bind methods. Each bind method shows or hides one section,
 * and the lazily created adapters are attached once and reused on later reloads. For other users'
 * profiles, bindActions also adds the like, chat or pick-up, and call buttons. EventBus
 * subscribers, registered in onCreateView and removed in onDestroyView, patch single sections in
 * place or trigger a full reload.
 */
package app.chat.setting

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.base.mvp.request.BaseRequest
import app.core.base.ui.BaseFragment
import app.account.UserSession
import app.ui.anim.BezierInterpolator
import app.avchat.DirectCallHelper
import app.ui.binding.UserProfileBinding as FragmentUserProfileBinding
import app.chat.dialog.ChatGuideHelper
import app.chat.dialog.CommonTipDialog
import app.core.main.dialog.DialogCallback
import app.chat.dialog.GuardDialogHelper
import app.chat.event.GiftSentEvent
import app.chat.event.GiftWallCountEvent
import app.chat.event.LikeChangeEvent
import app.chat.event.PoolSyncEvent
import app.chat.event.ProfileReloadEvent
import app.chat.event.RewardHideEvent
import app.chat.event.UserInfoUpdateEvent
import app.chat.like.LikeManager
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.core.chat.session.voiceroom.RoomUserActionPresenter
import app.core.chat.session.voiceroom.VoiceRoomManager
import deeplink.RouterUtils
import app.ui.util.getColor as colorOf
import app.ui.util.dp2px
import app.ui.util.parseColorOrDefault
import app.ui.util.trackClickEvent as reportClick
import app.ui.util.trackViewEvent as reportShow
import app.ui.util.showToast as toast
import app.core.common.ChatConfig
import app.core.common.ColorParser
import app.common.JSONObjectBuilder
import app.core.common.NetworkUtils
import common.PrefsStore
import app.common.SystemSettingsUtils
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.common.stat.EventTracker
import common.text.RichTextBuilder
import app.core.common.toast.ToastUtil
import app.common.widget.decoration.GridSpaceDecoration
import app.media.audio.player.AudioItem
import app.core.im.audio.player.AudioPlayer
import app.media.audio.player.AudioPresenter
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.AchievementBean
import cn.lannenia.maybe.bean.Charm
import cn.lannenia.maybe.bean.Guard
import cn.lannenia.maybe.bean.LikeStatusBean
import cn.lannenia.maybe.bean.MediaBean
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.bean.UserIntroInfoBean
import cn.lannenia.maybe.bean.UserProfileBean
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo
import cn.lannenia.maybe.bean.Wealth
import cn.lannenia.maybe.dialog.BaseDialog
import cn.lannenia.maybe.dialog.BottomDialog
import cn.lannenia.maybe.dialog.ReportDialog
import cn.lannenia.maybe.message.group.bean.GroupListBean
import cn.lannenia.maybe.my.GiftShowAdapter
import cn.lannenia.maybe.pool.bean.PoolMember
import cn.lannenia.maybe.view.VideoTagNetImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.work.view.AvatarView
import app.core.common.json.JsonUtils
import ext.recycler.decoration.SpaceItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * 用户信息
 */
@SuppressLint("InflateParams")
class UserProfileFragment : BaseFragment() {

    /**
     * Set by bindProfile by comparing the loaded user's sex with the session's sex. openGuardPage
     * reads it to choose between the guard dialog and the guard list.
     */
    var isSameSex = false

    /**
     * Holds the last successful profile response and stays null until loadUserProfile first
     * succeeds. Click and event handlers read it when they run, so they see data from any later
     * reload.
     */
    var userProfile: UserProfileBean? = null

    /**
     * Holds the target user id taken from the "uid" argument, or 0 when it is absent. It is used
     * for the request, reports, routing and the guard and garage pages.
     */
    var uid = 0L

    /**
     * Assigned in onAttach. audioPresenter and startCall read it, so neither may run before the
     * fragment is attached.
     */
    lateinit var appCompatActivity: AppCompatActivity

    /**
     * Inflated in onCreateView. Every bind method writes into these views.
     */
    lateinit var binding: FragmentUserProfileBinding

    /**
     * First derived from the argument uid in onCreateView, then recomputed by bindProfile from the
     * loaded user_info, where a null user_info makes it false. Header wiring uses the first value;
     * sections and bottomDialog use whichever value is current when they read it.
     */
    var isSelf = true

    /**
     * Maps player callbacks onto the play icon: progress shows the playing image and stop shows
     * the idle one. Callbacks with a null item are ignored, and pause leaves the icon as it is.
     */
    val audioListener = object : AudioPlayer.AudioPlayerListener {
        override fun onStop(item: AudioItem?) {
            if (item != null) {
                setAudioPlayingIcon(false)
            }
        }

        override fun onProgress(item: AudioItem?, position: Long) {
            if (item != null) {
                setAudioPlayingIcon(true)
            }
        }

        override fun onPause(item: AudioItem?) {

        }
    }

    /**
     * Created on first use with the host activity, and audioListener is attached here. bindAudio
     * also passes the same listener to each play call.
     */
    val audioPresenter: AudioPresenter by lazy {
        AudioPresenter(appCompatActivity).apply {
            addListener(audioListener)
        }
    }

    /**
     * Created on first use. openGuardPage shows the guard dialog through it for opposite-sex
     * profiles of other users.
     */
    val dialogHelper by lazy { GuardDialogHelper(mContext) }

    /**
     * The audio and video handlers repeat the call buttons in bindActions: they report a click
     * with an "online" extra and then start a call to the loaded user. Nothing happens beyond the
     * report while no profile with user_info is loaded.
     */
    val guideHelper by lazy {
        ChatGuideHelper(mContext) {
            onAudioClick {
                val builder = JSONObjectBuilder.build()
                // The extra is "1" when the loaded profile is online and "2" otherwise, which
                // includes the case where nothing is loaded yet.
                builder.put("online", if (userProfile?.isOnline == true) "1" else "2")
                val extra = builder.create().toString()
                EventTracker.trackClick(mContext, -2092, 10, extra)
                userProfile?.user_info?.let {
                    startCall(it.uid, false)
                }
            }
            onVideoClick {
                val builder = JSONObjectBuilder.build()
                builder.put("online", if (userProfile?.isOnline == true) "1" else "2")
                val extra = builder.create().toString()
                EventTracker.trackClick(context, -2091, 10, extra)
                userProfile?.user_info?.let {
                    startCall(it.uid, true)
                }
            }
        }
    }

    /**
     * Each adapter starts with an empty list. The first bind attaches it to its RecyclerView, and
     * later binds only replace its data, so layout managers and decorations are not added twice.
     */
    val trendAdapter by lazy { TrendAdapter(ArrayList()) }

    val verifyAdapter by lazy { VerifyAdapter(ArrayList()) }

    val introAdapter by lazy { IntroAdapter(ArrayList()) }

    val achievementAdapter by lazy { AchievementAdapter(ArrayList()) }

    val giftWallAdapter by lazy { GiftShowAdapter(ArrayList(), false) }

    val groupAdapter by lazy { GroupAdapter(ArrayList()) }

    val fishPoolAdapter by lazy { FishPoolAdapter(ArrayList()) }

    /**
     * Both flags are read from PrefsStore once, when the fragment instance is constructed, and
     * default to false.
     */
    var notifyPermissionShown =
        PrefsStore.getBoolean("HAS_SHOW_NOTIFICATION_PERMISSION_DIALOG_LIKE", false)
    var hasClickedLike = PrefsStore.getBoolean("HAS_CLICK_LIKE", false)

    /**
     * Built on first access. The dialog has no cancel button, cannot be dismissed by touching
     * outside, and its confirm opens the system notification settings for this app context.
     */
    val commonDialog: CommonTipDialog by lazy {
        CommonTipDialog(mContext).apply {
            setTvTitle("别错过交友消息")
            setMessageText("打开推送通知，第一时间收到对方消息")
            setTitleVisible(true)
            setContentSize(14)
            setContentColor(R.color.fishpond_highlight)
            setCancelVisible(false)
            setConfirmText("开启通知")
            setConfirmBold(true)
            setDismissOnOutside(false)
            setCallback(object : DialogCallback {
                override fun onConfirm() {
                    SystemSettingsUtils.openNotificationSettings(mContext)
                }

            })
            // The header is inflated without a parent, which is why the class suppresses the
            // InflateParams lint check.
            setHeaderView(LayoutInflater.from(mContext).inflate(R.layout.view_notification_mask, null))
        }
    }
    /**
     * Bound to this fragment on first use. Audio and video calls go through it in startCall.
     */
    val voiceRoomHelper by lazy {
        DirectCallHelper(mContext, this)
    }

    /**
     * The items depend on isSelf at first access: the owner gets an edit item, anyone else gets a
     * report item, and both get a cancel item. Because the dialog is lazy, a later change of
     * isSelf does not rebuild it. It is opened only from ivMore, which onViewCreated shows when
     * isSelf is false.
     */
    val bottomDialog: BottomDialog by lazy {
        BottomDialog(mContext).apply {
            if (isSelf) {
                addItem("编辑", null, EditClickListener)
            } else {
                addItem("举报", null, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showReport()
                    }
                })
            }
            addItem("取消", true, BottomCancelListener(this))
        }
    }

    /**
     * Backgrounds for the label chips, chosen by the label index modulo the list size. With five
     * colours, the sixth label (index 5) uses the first colour again, since 5 % 5 = 0.
     */
    val labelColors = arrayListOf(
        R.color.color_f8f5ff,
        R.color.color_fff0f0,
        R.color.color_fff5f7,
        R.color.color_fff6ed,
        R.color.color_f4f4f4
    )

    /**
     * Requests uid's profile with need_user_info=1, and BaseRequest ties the call to this
     * fragment. On success the response replaces userProfile and the whole page is rebound. On
     * error a toast shows the server message or the generic server_error string, and the
     * previously bound profile stays on screen. Called from onViewCreated and on
     * ProfileReloadEvent.
     */
    fun loadUserProfile() {
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("need_user_info", 1)
        builder.put("target_uid", uid)
        val params = builder.build(mContext)
        BaseRequest.request(
            this,
            ApiClient.getInstance().get(ApiUrls.USER_PROFILE, params, GsonRequest(UserProfileBean::class.java)),
            object : ApiCallback<UserProfileBean>() {
                override fun onSuccess(bean: UserProfileBean?) {
                    super.onSuccess(bean)
                    userProfile = bean
                    showProfile()
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    ToastUtil.show(mContext, e?.message ?: getString(R.string.server_error))
                }
            })
    }

    /**
     * Binds the shared sections for any profile, and binds the action bar only when the profile
     * belongs to someone else. The isSelf checked here is the value bindProfile has just
     * recomputed from the response. Does nothing while userProfile is null.
     */
    fun showProfile() {
        userProfile?.let {
            bindProfile(it)
            if (isSelf) {
                return
            }
            bindActions(it)
        }
    }

    fun showReport() {
        // The current time is passed as the dialog's first argument, and the target is reported as
        // a "User" with uid as a string.
        ReportDialog.show(System.currentTimeMillis(), fragmentManager, uid.toString(), "User")
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        this.appCompatActivity = activity as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing bundle or key gives 0, which makes isSelf false unless the session uid is also
        // 0.
        uid = arguments?.getLong("uid") ?: 0L
        isSelf = uid == UserSession.getUid()
        // EventBus throws if the same subscriber registers twice. This call is paired with the
        // unregister in onDestroyView, so a recreated view registers again cleanly.
        EventBus.getDefault().register(this)
        this.binding = FragmentUserProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops voice playback when the view goes away. onInvisible does the same when the page is
        // hidden.
        audioPresenter.release()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoUpdateEvent?) {
        // Only the owner's page reacts. It replaces the user part of the loaded profile with the
        // session's user info and rebinds without a network call. The event is ignored before the
        // first load.
        if (event != null && isSelf) {
            userProfile?.let {
                it.user_info = UserSession.getUserInfo()
                bindProfile(it)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pushes the title bar down by the status bar height and keeps the root view's other
        // paddings.
        binding.csTitle.setPadding(
            view.paddingLeft,
            view.paddingTop + NetworkUtils.getStatusBarHeight(mContext),
            view.paddingRight, view.paddingBottom
        )

        binding.ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })

        // These header controls follow the argument-based isSelf, because the profile has not been
        // loaded yet.
        if (isSelf) {
            binding.tvPost.run {
                visibility = View.VISIBLE
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventTracker.trackClick(mContext, -162, 6)
                        RouterUtils.navigate("/trend/publish_trend", null)
                    }
                })
            }

            // The action bar stays hidden on the owner's page. bindActions, which runs only for
            // other users, is what shows it.
            binding.csAction.visibility = View.GONE
            binding.tvEdit.run {
                visibility = View.VISIBLE
            }
            binding.ivMore.visibility = View.GONE

            binding.tvEdit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EventTracker.trackClick(mContext, -161, 6)
                    RouterUtils.navigate("/me/info/edit", null)
                }
            })

        } else {
            binding.tvPost.visibility = View.GONE
            binding.tvEdit.visibility = View.GONE
            binding.ivMore.visibility = View.VISIBLE
            binding.ivMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    bottomDialog.show()
                }
            })
        }

        // The load is started after the header is wired, so a fast response finds the listeners in
        // place.
        loadUserProfile()
    }

    fun bindActions(b: UserProfileBean) {
        // Returns without changing the action bar when the profile has no user info.
        val userInfo = b.user_info ?: return
        // Throughout this class, sex 0 is treated as female and any other value as male.
        val isFemale = userInfo.sex == 0
        // When the target has the same sex as the viewer, the whole action bar is hidden and the
        // like and chat buttons are not bound.
        if (userInfo.sex == UserSession.getSex()) {
            binding.csAction.visibility = View.GONE
            return
        }
        binding.csAction.visibility = View.VISIBLE
        // The call buttons appear only for a female target while ChatConfig.isAuditing() is false.
        // The left part's horizontal weight is 1.0 when the buttons are shown and 0.25 when they
        // are hidden.
        if (isFemale && !ChatConfig.isAuditing()) {
            (binding.csActionLeft.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = 1.0f
            binding.ivChatVideo.visibility = View.VISIBLE
            binding.ivChatAudio.visibility = View.VISIBLE
            binding.ivChatVideo.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val builder = JSONObjectBuilder.build()
                    builder.put("online", if (userProfile?.isOnline == true) "1" else "2")
                    val extra = builder.create().toString()
                    EventTracker.trackClick(context, -2091, 10, extra)
                    userProfile?.user_info?.let {
                        startCall(it.uid, true)
                    }
                }
            })
            binding.ivChatAudio.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val builder = JSONObjectBuilder.build()
                    builder.put("online", if (userProfile?.isOnline == true) "1" else "2")
                    val extra = builder.create().toString()
                    EventTracker.trackClick(mContext, -2092, 10, extra)
                    userProfile?.user_info?.let {
                        startCall(it.uid, false)
                    }
                }
            })
        } else {
            (binding.csActionLeft.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = 0.25f
            binding.ivChatVideo.visibility = View.GONE
            binding.ivChatAudio.visibility = View.GONE
        }

        // A blank or null image URL hides the tip. Otherwise the image shows for 3000 ms and is
        // then hidden by a runnable posted on the view itself.
        if (b.btn_remind_img.isNullOrBlank()) {
            binding.ivBtnTip.visibility = View.GONE
        } else {
            binding.ivBtnTip.load(b.btn_remind_img)
            binding.ivBtnTip.visibility = View.VISIBLE
            binding.ivBtnTip.postDelayed({
                binding.ivBtnTip.visibility = View.GONE
            }, 3000L)
        }

        // The main button becomes chat only when relation.pick_up is true. A null relation or a
        // false flag makes it the pick-up button.
        if (b.relation?.pick_up == true) {
            binding.llChatOrPickUp.visibility = View.VISIBLE
            bindChatButton(userInfo)
        } else {
            binding.tvChatOrPickUp.text = "搭讪"
            binding.llChatOrPickUp.setBackgroundResource(R.drawable.bg_btn_pick_up)
            binding.tvChatOrPickUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pick_up, 0, 0, 0)
            binding.llChatOrPickUp.visibility = View.VISIBLE
            binding.llChatOrPickUp.setOnClickListener(PickUpClickListener(userInfo, this, b))
        }

        // With no relation the like icon is left as it was, but it is still made visible with a
        // click listener.
        b.relation?.let {
            if (it.like) {
                binding.ivLike.setImageResource(R.drawable.bg_has_like)
            } else {
                binding.ivLike.setImageResource(R.drawable.bg_no_like)
            }
        }
        binding.ivLike.visibility = View.VISIBLE
        binding.ivLike.setOnClickListener(LikeClickListener(this, b))
    }

    @SuppressLint("SetTextI18n")
    fun bindProfile(b: UserProfileBean) {
        val userInfo = b.user_info
        isSelf = userInfo != null && userInfo.uid == UserSession.getUid()
        val isFemale = b.user_info?.sex == 0
        isSameSex = b.user_info?.sex == UserSession.getSex()
        if (!UserSession.isRewardReceived() && isSelf) {
            binding.ivReward.visibility = View.VISIBLE
            binding.ivReward.setOnClickListener(RewardClickListener)
            binding.ivReward.setImageResource(if (isFemale) R.drawable.ic_grift_wall_btn_male else R.drawable.ic_grift_wall_btn_female)
        } else {
            binding.ivReward.visibility = View.GONE
        }

        // The order matters: bindAchievement runs after the reward decision above because it
        // checks ivReward's visibility, and bindGuard runs after bindUserInfo and changes the
        // nickname's top margin.
        bindUserInfo(b)
        bindOnlineStatus(b)
        bindLatestTrend(isFemale, b)
        bindFishPool(isFemale, b)
        bindUserGroups(isFemale, b)
        bindAchievement(isFemale, b)
        bindGiftWall(isFemale, b)
        bindWealthCharm(b.wealth, b.charm)
        bindGuard(b.guard)
        bindBroadcast(b)
        bindGarage(b)
    }

    /**
     * The colour follows isOnline, but a non-empty online_status_desc replaces the default 在线 or
     * 离线 text. An offline user with a non-empty description therefore shows that description in
     * the offline colour.
     */
    fun bindOnlineStatus(b: UserProfileBean) {
        val status: String
        if (b.isOnline) {
            binding.tvOnlineStatus.setTextColor(mContext.resources.getColor(R.color.color_00c896))
            status = "在线"
        } else {
            binding.tvOnlineStatus.setTextColor(mContext.resources.getColor(R.color.color_999999))
            status = "离线"
        }
        val desc = b.online_status_desc
        val content = desc?.takeIf { it.isNotEmpty() } ?: status
        binding.tvOnlineStatus.text = content
    }

    @SuppressLint("SetTextI18n")
    fun bindUserInfo(b: UserProfileBean) {
        b.user_info?.run {
            binding.tvNick.text = this.nick_name
            val isFemale = sex == 0

            bindBanner(this)
            bindAudio(this)
            bindOfficialBadge(this)
            bindVerifyInfo(this)
            bindIntroList(this, isFemale)
            bindSignature(this)
            bindLabels(this, isFemale)
        }
    }

    /**
     * Releases the player when BaseFragment reports that the page is no longer visible.
     */
    override fun onInvisible() {
        super.onInvisible()
        audioPresenter.release()
    }

    @SuppressLint("SetTextI18n")
    fun setAudioPlayingIcon(isPlaying: Boolean) {
        if (isPlaying) {
            binding.ivAudioPlay.setImageResource(R.drawable.bg_sex_1)
        } else {
            binding.ivAudioPlay.setImageResource(R.drawable.bg_sex_0)
        }
    }

    /**
     * Returns 我 on the owner's page, and otherwise 她 or 他 by the target's sex. The section titles
     * are formatted with this pronoun.
     */
    fun getPronoun(isFemale: Boolean): String {
        return if (isSelf) {
            "我"
        } else {
            if (isFemale) {
                "她"
            } else {
                "他"
            }
        }
    }

    fun cancelLike(b: UserProfileBean) {
        // Inside this run block, uid resolves to the UserInfo's uid, not the fragment's field.
        // Like state 0 is sent through LikeManager, and on success applyLikeStatus updates the
        // relation and icon before the toast.
        b.user_info?.run {
            LikeManager.updateLike(context, uid, 0,
                this@UserProfileFragment,
                object : ApiCallback<LikeStatusBean>() {
                    override fun onSuccess(bean: LikeStatusBean?) {
                        applyLikeStatus(bean)
                        this@UserProfileFragment.toast("已取消喜欢")
                    }

                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        this@UserProfileFragment.toast(e?.message ?: getString(R.string.net_error))
                    }

                })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardHideEvent?) {
        // Hides the reward entry if it is showing. The event's contents are not read.
        event?.run {
            if (binding.ivReward.visibility == View.VISIBLE) {
                binding.ivReward.visibility = View.GONE
            }
        }
    }

    fun bindBroadcast(b: UserProfileBean) {
        // A positive voice_room_id shows the live-room entry and reports a view event. A click
        // loads the room info and then enters the room through RouterUtils.
        if (b.voice_room_id > 0L) {
            reportShow(-2093, 10)
            binding.csBroadcasting.run {
                visibility = View.VISIBLE
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventTracker.trackEvent(mContext, "personal")
                        reportClick(-2093, 10)
                        RoomUserActionPresenter(mContext).loadVoiceRoomInfo(b.voice_room_id, object : ApiCallback<VoiceRoomCombineInfo>() {

                            override fun onSuccess(info: VoiceRoomCombineInfo?) {
                                super.onSuccess(info)
                                RouterUtils.enterVoiceRoom(info, 0L, object : RouterUtils.EnterRoomInterceptor {

                                    override fun intercept(): Boolean {
                                        // The current VoiceRoomManager, if there is one, decides
                                        // whether to block entry, using -1 as the room id when the
                                        // info lacks one. With no manager, entry is not
                                        // intercepted.
                                        val manager = VoiceRoomManager.current()
                                        return manager?.interceptEnter(
                                            appCompatActivity,
                                            info?.voice_room?.voice_room_id ?: -1L
                                        ) ?: false
                                    }

                                })
                            }

                            override fun onError(e: ApiException?) {
                                super.onError(e)
                                this@UserProfileFragment.toast(e?.message ?: getString(R.string.server_error))
                            }

                        })
                    }
                })
            }
        } else {
            // A room id of 0 or less hides the entry.
            binding.csBroadcasting.visibility = View.GONE
        }
    }

    fun applyLikeStatus(bean: LikeStatusBean?) {
        // Does nothing without a loaded profile or relation. like_status comes from the response,
        // or 0 if the bean is null, and like is recomputed as isLike or isLikeEachOther.
        userProfile?.run {
            val relation = this.relation
            if (relation != null) {
                relation.like_status = bean?.like_status ?: 0
                relation.like = relation.isLike || relation.isLikeEachOther
                // The LikeChangeEvent carries the target uid and the new like flag for other
                // subscribers. It is posted before the icon is updated.
                EventBus.getDefault()
                    .post(
                        LikeChangeEvent(
                            this.user_info!!.uid,
                            relation.like
                        )
                    )
                if (relation.like) {
                    binding.ivLike.setImageResource(R.drawable.bg_has_like)
                } else {
                    binding.ivLike.setImageResource(R.drawable.bg_no_like)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftSentEvent?) {
        // Events whose source is this class are ignored. For other events, every gift-wall row
        // with the same gift id gets the received count copied in and is redrawn; the loop does
        // not stop at the first match.
        if (event != null && event.source != UserProfileFragment::class.java) {
            giftWallAdapter.data.forEachIndexed { index, item ->
                if (item.id == event.gift.id) {
                    item.receive_gift_num = event.gift.receive_gift_num
                    giftWallAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * A null or empty signature hides both the text and its title. Otherwise the text is wrapped
     * in curly quotes.
     */
    fun bindSignature(b: UserInfo) {
        if (b.signature.isNullOrEmpty()) {
            binding.tvSignature.visibility = View.GONE
            binding.tvSignatureTitle.visibility = View.GONE
        } else {
            binding.tvSignature.text = "“${b.signature}”"
            binding.tvSignature.visibility = View.VISIBLE
            binding.tvSignatureTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Moves ivPickupGift up and back while scaling it. The listener makes it visible at the start
     * and hides it at the end.
     */
    fun playPickUpAnimation(b: UserInfo) {
        val translationAnimator = ObjectAnimator.ofFloat(
            binding.ivPickupGift, "translationY",
            0f, -dp2px(180).toFloat(), -dp2px(230).toFloat(),
            -dp2px(240).toFloat(), 0f, 0f, 0f
        )
        // There are 13 scale keyframes over the 1200 ms set, so each step is 100 ms of
        // interpolated time. The gift grows from 0.4 to 1.2 by 200 ms, holds until 700 ms, and is
        // back to 0.4 by 800 ms, the same point where the translation returns to 0.
        val scaleXAnimator = ObjectAnimator.ofFloat(
            binding.ivPickupGift, "scaleX",
            0.4f, 0.8f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f
        )
        val scaleYAnimator = ObjectAnimator.ofFloat(
            binding.ivPickupGift, "scaleY",
            0.4f, 0.8f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f
        )
        val set = AnimatorSet()
        // The set's interpolator is applied to all three child animators, so the keyframe timing
        // is measured in interpolated time.
        set.interpolator = BezierInterpolator(0.28f, 0.76f, 0.71f, 0.2f)
        set.play(translationAnimator).with(scaleXAnimator).with(scaleYAnimator)
        set.duration = 1200L
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                binding.ivPickupGift.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {
                binding.ivPickupGift.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
        // Keyframes are 0, -180dp, -230dp, -240dp, 0, 0, 0. These are six equal 200ms steps of
        // interpolated time over the 1200ms set, so the gift is back at 0 by the 800ms mark. The
        // chat button is bound once, on the first frame where the gift starts to come back down,
        // or on the last frame when animations are off and the set jumps to its end.
        var lastValue = 0f
        // Both variables are local to this call, so each run of the animation binds the chat
        // button once.
        var switchedToChat = false
        translationAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            // A non-Float animated value skips the frame.
            val value = it.animatedValue as? Float ?: return@AnimatorUpdateListener
            // the gift has left its top position: switch the button to chat
            if (!switchedToChat && (value > lastValue || it.animatedFraction == 1f)) {
                switchedToChat = true
                bindChatButton(b)
            }
            lastValue = value
        })
        set.start()
    }

    /**
     * Turns the pick-up button into the chat button, either directly from bindActions or partway
     * through the pick-up animation.
     */
    fun bindChatButton(b: UserInfo) {
        // 聊天
        binding.tvChatOrPickUp.text = "聊天"
        binding.llChatOrPickUp.setBackgroundResource(R.drawable.bg_btn_chat_from_avatar)
        binding.tvChatOrPickUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_rocket, 0, 0, 0);
        binding.llChatOrPickUp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val extras = JSONObjectBuilder.build()
                // The reported sex is "2" when the session sex is 0 and "1" otherwise, and the
                // position is fixed at "3".
                val sex = if (UserSession.getSex() == 0) "2" else "1"
                extras.put("sex", sex)
                extras.put("position", "3")
                EventTracker.trackEvent(
                    mContext, "chat",
                    b.uid, 8, 0, "", extras.create().toString()
                )
                // When the user has no im_account, the click is reported but no chat is opened.
                b.im_account?.run {
                    RouterUtils.openChat(
                        b.nick_name, "", accid,
                        b.uid, "person_homepage"
                    )
                }
            }
        })
    }

    fun bindBanner(b: UserInfo) {
        // Nothing changes when medias is null. The view event is reported only for other users'
        // profiles.
        b.medias?.run {
            if (!isSelf) {
                EventTracker.trackView(mContext, -201, 10)
            }
            binding.banner.setBannerAdapter(BannerAdapterFor(this, this@UserProfileFragment, b))
            // Auto-looping is turned off. The page listener and transformer are set before the
            // data is supplied and the banner is started.
            binding.banner.setAutoLoop(false)
            binding.banner.setOnPageChangeListener(BannerPageListener(this, this@UserProfileFragment, b))
            binding.banner.setTransformer(BannerTransformer(false))
            val banner = binding.banner
            banner.setData(this)
            banner.start()
        }
    }

    fun bindVerifyInfo(b: UserInfo) {
        // An empty or null attestation list hides both the title and the list.
        if (b.attest_information.isNullOrEmpty()) {
            binding.tvVerifyInfo.visibility = View.GONE
            binding.rvVerifyInfo.visibility = View.GONE
        } else {
            binding.tvVerifyInfo.visibility = View.VISIBLE
            binding.rvVerifyInfo.visibility = View.VISIBLE
            binding.rvVerifyInfo.run {
                // The layout manager and the 15 dp horizontal spacing are set only when no adapter
                // is attached, so repeated binds do not stack decorations.
                if (adapter == null) {
                    layoutManager = LinearLayoutManager(
                        mContext,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                    val builder = SpaceItemDecoration.builder(mContext)
                    builder.horizontal()
                    builder.space(dp2px(15))
                    addItemDecoration(builder.build())
                    adapter = verifyAdapter
                }
            }
            verifyAdapter.setNewData(b.attest_information)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(b: ProfileReloadEvent?) {
        // Any non-null event triggers a full reload of the profile from the server.
        b?.run {
            loadUserProfile()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(z: GiftWallCountEvent?) {
        // Updates the counter only while it is visible, which is only after bindGiftWall found a
        // gift wall. The total comes from the loaded profile, or 0 if there is none.
        z?.run {
            if (binding.tvGiftWallCount.visibility == View.VISIBLE) {
                // A count of 0 uses a plain string, for example "已点亮(0/12)" with a total of 12. A
                // positive count goes through RichTextBuilder with a colour applied.
                binding.tvGiftWallCount.text = if (count > 0) {
                    val e = RichTextBuilder()
                    e.append("已点亮(")
                    e.append(count.toString())
                    e.setColor(colorOf(R.color.dialog_text))
                    e.append("/${(userProfile?.gift_wall?.total_gift_kind_cnt ?: 0)})")
                    e.build()
                } else {
                    "已点亮($count/${(userProfile?.gift_wall?.total_gift_kind_cnt ?: 0)})"
                }
            }
        }
    }

    /**
     * Builds the fixed two-column intro list. Blank text fields show 未填写, an age of 0 or less
     * shows 18, and positive height and weight get units, so a height of 170 becomes "170cm". The
     * location row is added only when cur_city is not blank, giving 14 or 15 rows.
     */
    fun bindIntroList(b: UserInfo, isFemale: Boolean) {
        val introList: MutableList<UserIntroInfoBean> = ArrayList()
        var tempValue = if (b.maybe_id.isNullOrBlank()) {
            "未填写"
        } else {
            b.maybe_id
        }
        introList.add(UserIntroInfoBean("ID：", tempValue))

        tempValue = if (isFemale) {
            "女"
        } else {
            "男"
        }
        introList.add(UserIntroInfoBean("性别：", tempValue))

        tempValue = if (b.age <= 0) {
            18
        } else {
            b.age
        }.toString()
        introList.add(UserIntroInfoBean("年龄：", tempValue))

        tempValue = if (b.constellation.isNullOrBlank()) {
            "未填写"
        } else {
            b.constellation
        }
        introList.add(UserIntroInfoBean("星座：", tempValue))

        tempValue = if (b.height > 0) {
            "${b.height}cm"
        } else {
            "未填写"
        }
        introList.add(UserIntroInfoBean("身高：", tempValue))

        tempValue = if (b.body_weight > 0) {
            "${b.body_weight}kg"
        } else {
            "未填写"
        }
        introList.add(UserIntroInfoBean("体重：", tempValue))

        tempValue = if (b.profession.isNullOrBlank()) {
            "未填写"
        } else {
            b.profession
        }
        introList.add(UserIntroInfoBean("职业：", tempValue))

        tempValue = if (b.education.isNullOrBlank()) {
            "未填写"
        } else {
            b.education
        }
        introList.add(UserIntroInfoBean("学历：", tempValue))

        tempValue = if (b.annual_income.isNullOrBlank()) {
            "未填写"
        } else {
            b.annual_income
        }
        introList.add(UserIntroInfoBean("年收入：", tempValue))

        if (!b.cur_city.isNullOrBlank()) {
            tempValue = b.cur_city
            introList.add(UserIntroInfoBean("所在地：", tempValue))
        }

        tempValue = if (b.hometown.isNullOrBlank()) {
            "未填写"
        } else {
            b.hometown
        }
        introList.add(UserIntroInfoBean("家乡：", tempValue))

        tempValue = if (b.emotional_state.isNullOrBlank()) {
            "未填写"
        } else {
            b.emotional_state
        }
        introList.add(UserIntroInfoBean("情感状况：", tempValue))

        tempValue = if (b.sexy_part.isNullOrBlank()) {
            "未填写"
        } else {
            b.sexy_part
        }
        introList.add(UserIntroInfoBean("魅力部位：", tempValue))

        tempValue = if (b.have_house.isNullOrBlank()) {
            "未填写"
        } else {
            b.have_house
        }
        introList.add(UserIntroInfoBean("是否购房：", tempValue))

        tempValue = if (b.have_car.isNullOrBlank()) {
            "未填写"
        } else {
            b.have_car
        }
        introList.add(UserIntroInfoBean("是否购车：", tempValue))

        // The two-column grid and its 15 dp spacing are set up only the first time, when no
        // adapter is attached.
        binding.rvUserInfo.run {
            if (adapter == null) {
                layoutManager = GridLayoutManager(mContext, 2)
                addItemDecoration(
                    GridSpaceDecoration(2, dp2px(15), false)
                )
                adapter = introAdapter
            }
        }

        // setNewData replaces the whole list, so rows from an earlier bind do not remain.
        introAdapter.setNewData(introList)
    }

    fun bindLabels(b: UserInfo, isFemale: Boolean) {
        // An empty or null label list hides both the title and the chip container.
        if (b.labels.isNullOrEmpty()) {
            binding.tvLabel.visibility = View.GONE
            binding.flLabel.visibility = View.GONE
        } else {
            binding.tvLabel.visibility = View.VISIBLE
            binding.flLabel.visibility = View.VISIBLE
            binding.tvLabel.text = getString(R.string.profile_user_label, getPronoun(isFemale))
            // The chips are rebuilt from scratch on each bind, so a reload does not duplicate
            // them.
            binding.flLabel.removeAllViews()
            b.labels.forEachIndexed { i, e ->
                TextView(mContext).run {
                    setPadding(
                        dp2px(11),
                        dp2px(9),
                        dp2px(11),
                        dp2px(9)
                    )
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    setTextColor(colorOf(R.color.dialog_text))
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    val drawable = GradientDrawable()
                    drawable.setColor(colorOf(labelColors[i % labelColors.size]))
                    drawable.cornerRadius = dp2px(8).toFloat()

                    setIncludeFontPadding(false)
                    background = drawable
                    text = e.title
                    // Returns the styled TextView so that the next run block adds it to the
                    // container.
                    this
                }.run {
                    binding.flLabel.addView(this)
                }
            }
        }
    }

    fun bindOfficialBadge(b: UserInfo) {
        // When official is 1, tvOfficial is shown and tvOfficialInvisible is set to INVISIBLE, so
        // it takes up space without drawing. Any other value makes both views GONE.
        if (b.official == 1) {
            binding.tvOfficial.visibility = View.VISIBLE
            binding.tvOfficialInvisible.visibility = View.INVISIBLE
        } else {
            binding.tvOfficial.visibility = View.GONE
            binding.tvOfficialInvisible.visibility = View.GONE
        }
    }

    fun bindFishPool(isFemale: Boolean, b: UserProfileBean) {
        // When fish_pool is null, the section's visibility is left untouched. The title gets the
        // member count appended only when the count is positive.
        b.fish_pool?.run {
            binding.csUserFishpond.visibility = View.VISIBLE
            val builder = StringBuilder()
            builder.append(getString(R.string.profile_roll_pool, getPronoun(isFemale)))

            if (member_cnt > 0) {
                builder.append(getString(R.string.profile_roll_num, member_cnt.toString()))
            }

            binding.tvUserFishpond.text = builder.toString()

            // An empty member list or a negative count shows default_tip instead of the avatar
            // grid.
            if (top_members.isNullOrEmpty() || member_cnt < 0) {
                binding.tvUserFishpondHint.visibility = View.VISIBLE
                binding.rvUserFishpond.visibility = View.GONE
                binding.ivUserFishpond.visibility = View.GONE
                binding.tvUserFishpondHint.text = default_tip
            } else {
                binding.tvUserFishpondHint.visibility = View.GONE
                binding.rvUserFishpond.visibility = View.VISIBLE
                binding.ivUserFishpond.visibility = View.VISIBLE
                binding.rvUserFishpond.run {
                    if (adapter == null) {
                        layoutManager = GridLayoutManager(mContext, 4)
                        adapter = fishPoolAdapter
                    }
                }
                // this@run refers to the fish_pool object, not the RecyclerView receiver of the
                // inner run block.
                fishPoolAdapter.setNewData(this@run.top_members)

                EventTracker.trackView(mContext, -2005, 10)
                // The item click and the section click are both set again on every bind, and both
                // open the fish pool of the profile owner with that owner's sex.
                fishPoolAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        EventTracker.trackClick(mContext, -2005, 10)
                        b.user_info?.run {
                            RouterUtils.openFishPool(uid, sex)
                        }
                    }

                })

                binding.csUserFishpond.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventTracker.trackClick(mContext, -2005, 10)
                        b.user_info?.run {
                            RouterUtils.openFishPool(uid, sex)
                        }
                    }

                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(y: PoolSyncEvent?) {
        y?.run {
            // Replaces the avatar row with the event's members. A null or empty list leaves the
            // current row unchanged.
            members?.takeIf { it.isNotEmpty() }?.run {
                fishPoolAdapter.setNewData(members)
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    fun bindLatestTrend(isFemale: Boolean, b: UserProfileBean) {
        if (b.total_trend_count <= 0) {
            binding.csLatestTrend.visibility = View.GONE
            return
        }
        binding.csLatestTrend.visibility = View.VISIBLE
        val pronoun = getPronoun(isFemale)
        binding.tvLatestTrend.text = getString(R.string.profile_trend_count, pronoun, b.total_trend_count)
        if (b.recent_trends.isNullOrEmpty()) {
            binding.tvTrendTip.visibility = View.VISIBLE
            binding.rvLatestTrend.visibility = View.GONE
        } else {
            binding.tvTrendTip.visibility = View.GONE
            binding.rvLatestTrend.visibility = View.VISIBLE
            binding.rvLatestTrend.run {
                if (adapter == null) {
                    layoutManager =
                        LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    val builder = SpaceItemDecoration.builder(mContext)
                    builder.horizontal()
                    builder.space(dp2px(10))
                    addItemDecoration(builder.build())
                    adapter = trendAdapter
                }
            }
            trendAdapter.setNewData(b.recent_trends)
            // A tapped item calls performClick on the header, so it uses the same tracking and
            // navigation as the header listener set below.
            trendAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    binding.csLatestTrend.performClick()
                }
            })
        }

        binding.csLatestTrend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker.trackClick(mContext, -2003, 10)
                RouterUtils.navigate("/trend/user_trends", JsonUtils.userBundle(uid))
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun bindAudio(b: UserInfo) {
        binding.llAudio.visibility = View.GONE
        b.voice_sign?.run {
            if (url.isNullOrEmpty() || check_state == null || check_state != "PASS") {
                return
            }

            binding.llAudio.visibility = View.VISIBLE
            // The duration is divided with integer arithmetic, so 15500 becomes "15”".
            binding.tvAudioDuration.text = (duration / 1000).toString() + "”"
            // The click plays the URL from b.voice_sign as it is when the click happens.
            binding.ivAudioPlay.setOnClickListener {
                audioPresenter.play(b.voice_sign?.url, audioListener)
            }
            // On another user's profile, playback starts automatically through performClick.
            if (!isSelf) {
                binding.ivAudioPlay.performClick()
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    fun bindGiftWall(isFemale: Boolean, b: UserProfileBean) {
        binding.tvGiftWall.visibility = View.GONE
        binding.rvGiftWall.visibility = View.GONE
        binding.tvGiftWallCount.visibility = View.GONE
        b.gift_wall?.run {
            EventTracker.trackView(mContext, -251, 6)
            binding.tvGiftWallCount.visibility = View.VISIBLE
            // Same counter format as the GiftWallCountEvent handler. For example, 0 received kinds
            // out of 30 gives the plain string "已点亮(0/30)".
            binding.tvGiftWallCount.text = if (receive_gift_kind_cnt > 0) {
                val e = RichTextBuilder()
                e.append("已点亮(")
                e.append(receive_gift_kind_cnt.toString())
                e.setColor(colorOf(R.color.dialog_text))
                e.append("/$total_gift_kind_cnt)")
                e.build()
            } else {
                "已点亮($receive_gift_kind_cnt/$total_gift_kind_cnt)"
            }

            binding.tvGiftWallCount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EventTracker.trackClick(mContext, -251, 6)
                    // The gift wall page receives uid and tvGiftWall's current text. The title is
                    // set only in the gifts branch below.
                    RouterUtils.openGiftWall(uid, binding.tvGiftWall.text.toString())
                }

            })

            gifts?.let { gifts ->
                binding.tvGiftWall.visibility = View.VISIBLE
                binding.rvGiftWall.visibility = View.VISIBLE
                binding.tvGiftWall.text = getString(R.string.profile_user_gift_wall, getPronoun(isFemale))
                binding.rvGiftWall.run {
                    // On the first bind the grid is configured, the data is set and the click
                    // listener is attached. Later binds only replace the data.
                    if (adapter == null) {
                        val gridLayoutManager = GridLayoutManager(mContext, 4)
                        // Prefetches as many items as the first list has, with nested scrolling
                        // turned off.
                        gridLayoutManager.initialPrefetchItemCount = gifts.size
                        isNestedScrollingEnabled = false
                        layoutManager = gridLayoutManager
                        giftWallAdapter.setNewData(gifts)
                        adapter = giftWallAdapter
                        giftWallAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                            override fun onItemClick(
                                adapter: BaseQuickAdapter<*, *>?,
                                view: View?,
                                position: Int
                            ) {
                                EventTracker.trackClick(mContext, -251, 6)
                                RouterUtils.openGiftWall(uid, binding.tvGiftWall.text.toString())
                            }

                        })
                    } else {
                        giftWallAdapter.setNewData(gifts)
                    }

                }
            }
        }
    }

    fun bindGarage(b: UserProfileBean) {
        // A missing garage icon hides the car and its tag. Otherwise a view event is reported with
        // the garage name as an extra.
        if (b.garage_icon_url.isNullOrEmpty()) {
            binding.ivCar.visibility = View.GONE
            binding.ivCarTag.visibility = View.GONE
        } else {
            val extras = JSONObjectBuilder.build()
            extras.put("name", b.garage_name)
            EventTracker.trackView(mContext, -290, 10, extras.create().toString())

            binding.ivCar.visibility = View.VISIBLE
            binding.ivCarTag.visibility = View.VISIBLE
            binding.ivCar.load(b.garage_icon_url)
            binding.ivCar.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val clickExtras = JSONObjectBuilder.build()
                    clickExtras.put("name", b.garage_name)
                    EventTracker.trackClick(mContext, -290, 10, clickExtras.create().toString())
                    // Passes sex 1 when the profile has no user info.
                    RouterUtils.openGarage(uid, b.user_info?.sex ?: 1)
                }
            })
        }
    }

    fun bindWealthCharm(w: Wealth?, c: Charm?) {
        // The wealth block runs only when a badge image is present. Title and name colours are
        // changed only when the server sends them.
        if (w != null && !TextUtils.isEmpty(w.badge_with_bg)) {
            w.title_color?.let {
                binding.tvWealth.setTextColor(ColorParser.parse(it))
            }

            w.name_color?.let {
                binding.tvWealthLevel.setTextColor(ColorParser.parse(it))
            }

            // Either block makes the section visible. When neither applies, this method leaves its
            // visibility as it was.
            binding.csWealthAndCharm.visibility = View.VISIBLE
            binding.tvWealthLevel.run {
                text = w.name
            }

            // WealthRunnable is posted to the view's message queue, so it runs after the current
            // pass rather than inline.
            binding.ivWealth.post(WealthRunnable(w, this, w))
            // The tip dialog is attached only on the owner's page. A non-blank invalid_desc
            // replaces the default explanation.
            if (isSelf) {
                binding.ivWealth.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val dialog: BaseDialog = CommonTipDialog(mContext)
                        dialog.setMessageText(
                            if (w.invalid_desc.isNullOrBlank()) "财富等级是您在平台中财富实力的直接表现，等级越高越容易获得异性用户的关注～"
                            else w.invalid_desc
                        )
                        dialog.setCancelVisible(false)
                        dialog.setConfirmText("知道了")
                        dialog.showDialog()
                    }
                })
            }
        }

        // Same as the wealth block, for charm.
        if (c != null && !TextUtils.isEmpty(c.badge_with_bg)) {
            c.title_color?.let {
                binding.tvCharm.setTextColor(ColorParser.parse(it))
            }

            c.name_color?.let {
                binding.tvCharmLevel.setTextColor(ColorParser.parse(it))
            }

            binding.csWealthAndCharm.visibility = View.VISIBLE
            binding.tvCharmLevel.run {
                text = c.name
            }

            binding.ivCharm.post(CharmRunnable(c, this, c))
            if (isSelf) {
                binding.ivCharm.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val dialog: BaseDialog = CommonTipDialog(mContext)
                        dialog.setMessageText(
                            if (c.invalid_desc.isNullOrBlank()) "魅力等级是您在平台魅力的象征，等级越高表示您越受欢迎～"
                            else c.invalid_desc
                        )
                        dialog.setCancelVisible(false)
                        dialog.setConfirmText("知道了")
                        dialog.showDialog()
                    }
                })
            }
        }

    }

    @SuppressLint("StringFormatInvalid")
    fun bindAchievement(isFemale: Boolean, b: UserProfileBean) {
        // A missing achievement or an empty tag list hides the title and grid. Otherwise the tags
        // fill a three-column grid with 7 dp spacing.
        val size = b.achievement?.achievement_tags?.size ?: 0
        if (size > 0) {
            b.achievement?.achievement_tags?.let { tags ->
                binding.tvAchievement.visibility = View.VISIBLE
                binding.rvAchievement.visibility = View.VISIBLE
                binding.tvAchievement.text = getString(R.string.profile_user_achievement, getPronoun(isFemale))
                binding.rvAchievement.run {
                    if (adapter == null) {
                        val gridLayoutManager = GridLayoutManager(mContext, 3)
                        gridLayoutManager.initialPrefetchItemCount = tags.size
                        isNestedScrollingEnabled = false
                        layoutManager = gridLayoutManager
                        addItemDecoration(GridSpaceDecoration(3, dp2px(7), false))
                        adapter = achievementAdapter
                    }
                }
                achievementAdapter.setNewData(tags)
            }
        } else {
            binding.tvAchievement.visibility = View.GONE
            binding.rvAchievement.visibility = View.GONE
        }
        // The recent-achievement image is hidden first and shown only when the reward entry is not
        // visible, which depends on bindProfile having set ivReward before this call.
        binding.ivRecentAchievement.visibility = View.GONE
        b.achievement?.last_achievement?.let {
            if (binding.ivReward.visibility != View.VISIBLE) {
                binding.ivRecentAchievement.load(it.bg_url)
                binding.ivRecentAchievement.visibility = View.VISIBLE
            }
        }
    }

    fun bindGuard(b: Guard?) {
        // The nickname's layout params are changed in place. A 40 dp top margin is used while the
        // guard images are shown, and 0 otherwise.
        val layoutParams = binding.tvNick.layoutParams as ConstraintLayout.LayoutParams
        val avatar = b?.avatar
        if (b != null && avatar != null) {
            val hasAvatar = avatar.isNotEmpty()
            val hasDress = b.avatar_dress?.isNotEmpty() == true
            // Both a non-empty avatar and a non-empty dress are needed. If either is missing, the
            // code falls through and hides both images.
            if (hasAvatar && hasDress) {
                reportShow(-255, 6)
                layoutParams.topMargin = dp2px(40)
                binding.ivGuardAvatar.visibility = View.VISIBLE
                binding.ivGuardDress.visibility = View.VISIBLE
                binding.ivGuardAvatar.loadWithPlaceholder(
                    b.avatar,
                    R.drawable.img_avatar_border
                )
                binding.ivGuardDress.load(b.avatar_dress)
                binding.ivGuardDress.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openGuardPage(b, uid)
                    }
                })
                binding.ivGuardAvatar.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openGuardPage(b, uid)
                    }
                })
                return
            }
        }

        layoutParams.topMargin = dp2px(0)
        binding.ivGuardAvatar.visibility = View.GONE
        binding.ivGuardDress.visibility = View.GONE
    }

    /**
     * Other users of the opposite sex get the guard dialog, and the click is reported. The owner
     * and same-sex viewers go to the guard list for the given uid.
     */
    fun openGuardPage(b: Guard, uid: Long) {
        if (!isSelf && !isSameSex) {
            reportClick(-255, 6)
            dialogHelper.showGuardDialog(b, uid)
        } else {
            RouterUtils.openGuardList(uid)
        }
    }

    fun startCall(targetUid: Long, isVideo: Boolean) {
        // Video calls are tagged "VIDEO_TAB" and audio calls "CHAT_PAGE_AUDIO".
        voiceRoomHelper.startCall(appCompatActivity, targetUid, if (isVideo) "VIDEO_TAB" else "CHAT_PAGE_AUDIO", isVideo)
    }

    @SuppressLint("StringFormatMatches")
    fun bindUserGroups(isFemale: Boolean, b: UserProfileBean) {
        // An empty or null group list hides the whole section.
        if (b.user_group_infos.isNullOrEmpty()) {
            binding.csUserGroup.visibility = View.GONE
            return
        }
        binding.csUserGroup.visibility = View.VISIBLE
        binding.tvUserGroup.run {
            text = getString(R.string.profile_join_group, getPronoun(isFemale))
        }

        binding.rvUserGroup.run {
            if (adapter == null) {
                layoutManager = LinearLayoutManager(mContext)
                addItemDecoration(GridSpaceDecoration(1, dp2px(10), false))
                adapter = groupAdapter
            }
        }

        groupAdapter.setNewData(b.user_group_infos)
        groupAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                (adapter?.getItem(position) as? GroupListBean)?.run {
                    this@UserProfileFragment.reportClick(-2905, 10)
                    if (isInGroup) {
                        RouterUtils.openGroupChat(group_id, group_name, group_im_id)
                    } else {
                        RouterUtils.openGroupDetail(group_id)
                    }
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        // The view comes from the binding inflated in onCreateView, so no layout id is supplied.
        return 0
    }

    class TrendAdapter(data: List<MediaBean>) :
        BaseQuickAdapter<MediaBean, BaseViewHolder>(R.layout.item_image_video, data) {

        override fun convert(helper: BaseViewHolder, item: MediaBean) {
            val view = helper.getView<VideoTagNetImageView>(R.id.iv_image)
            // For each bound item, a TrendPlayRunnable built from the view and the media is posted
            // to the view's queue.
            view.post(TrendPlayRunnable(view, item))
        }

    }

    class VerifyAdapter(data: List<UserInfo.UserVerify>) :
        BaseQuickAdapter<UserInfo.UserVerify, BaseViewHolder>(R.layout.item_verify, data) {

        override fun convert(helper: BaseViewHolder, item: UserInfo.UserVerify) {
            // Loads the attestation image with default_image as the placeholder and shows its
            // description.
            helper.getView<NetImageView>(R.id.iv_image).loadImage(item.url, R.drawable.default_image)
            helper.getView<TextView>(R.id.tv_desc).text = item.desc
        }

    }

    class IntroAdapter(data: List<UserIntroInfoBean>) :
        BaseQuickAdapter<UserIntroInfoBean, BaseViewHolder>(R.layout.profile_intro_item, data) {

        override fun convert(helper: BaseViewHolder, item: UserIntroInfoBean) {
            // Fills one row of the intro grid with the label and value built in bindIntroList.
            helper.setText(R.id.tv_intro_name, item.name).setText(R.id.tv_intro_value, item.value)
        }

    }

    class AchievementAdapter(data: List<AchievementBean>) :
        BaseQuickAdapter<AchievementBean, BaseViewHolder>(R.layout.profile_achievement_item, data) {

        override fun convert(helper: BaseViewHolder, item: AchievementBean) {
            helper.getView<NetImageView>(R.id.iv_achievement).load(item.bg_url)
        }

    }

    class GroupAdapter(data: List<GroupListBean>) :
        BaseQuickAdapter<GroupListBean, BaseViewHolder>(R.layout.item_group_layout, data) {

        override fun convert(helper: BaseViewHolder, item: GroupListBean) {
            val icon = helper.getView<NetImageView>(R.id.icon)
            val name = helper.getView<TextView>(R.id.name)
            val tags = helper.getView<LinearLayout>(R.id.flow_layout_tags)
            // A view event is reported every time a row is bound, including rebinds while
            // scrolling.
            EventTracker.trackView(mContext, -2905, 10)
            // The tag container is cleared and hidden first because recycled rows keep their old
            // views. It is shown again only when a tag with a non-empty desc is added.
            tags.visibility = View.GONE
            tags.removeAllViews()
            icon.loadImage(item.group_cover, R.drawable.default_image)
            name.text = item.group_name
            // One LayoutParams instance is shared by all tags in a row: wrap-content width, 18 dp
            // height and a 6 dp right margin.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dp2px(18)
            )
            params.setMargins(0, 0, dp2px(6), 0)
            item.group_tags?.forEach {
                if (it.desc?.isNotEmpty() == true) {
                    val text = TextView(mContext)
                    text.setPadding(
                        dp2px(8), 0,
                        dp2px(8), 0
                    )
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    // Invalid or missing server colours fall back to the colour resources given
                    // here.
                    text.setTextColor(
                        parseColorOrDefault(
                            it.font_color, R.color.color_7218fe
                        )
                    )
                    text.gravity = Gravity.CENTER
                    val drawable = GradientDrawable()
                    drawable.setColor(parseColorOrDefault(it.back_color, R.color.profile_group_tag_bg))
                    drawable.cornerRadius = dp2px(10).toFloat()

                    text.setIncludeFontPadding(false)
                    text.background = drawable
                    text.text = it.desc
                    text.maxLines = 1
                    text.ellipsize = TextUtils.TruncateAt.END
                    tags.addView(text, params)
                    tags.visibility = View.VISIBLE
                }
            }
        }

    }

    class FishPoolAdapter(data: List<PoolMember>) :
        BaseQuickAdapter<PoolMember, BaseViewHolder>(R.layout.profile_fish_pool_item, data) {

        override fun convert(helper: BaseViewHolder, item: PoolMember) {
            // Loads each member's avatar together with the appellation image URL.
            helper.getView<AvatarView>(R.id.trend_item_avatar_view).loadAvatar(item.avatar, item.appellation_url)
        }

    }

}
