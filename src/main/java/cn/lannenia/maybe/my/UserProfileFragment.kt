/*
 * Shows a user's profile page: a list header filled from a UserProfileBean (media banner, tags,
 * intro grid, achievements, gift wall, wealth and charm badges, guard, voice intro, live voice
 * room) above a paged list of that user's trends. loadData requests the profile endpoint, and on a
 * non-forced load stores the response in userProfile and calls updateActionButtons, which runs
 * bindProfile and then sets up the like, chat and call buttons when the profile belongs to someone
 * else. isSelf starts from the "uid" argument in onCreateView and is recomputed by every
 * bindProfile; it decides which buttons, dialogs and texts appear. EventBus subscribers,
 * registered in onCreateView and unregistered in onDestroyView, patch list rows and header state
 * when unlocks, praises, gifts or profile edits happen elsewhere. The audio presenter is built
 * lazily and released in both onRelease and onDestroyView.
 */
package cn.lannenia.maybe.my

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.bean.MediaItemBean
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.AchievementBean
import cn.lannenia.maybe.bean.Charm
import cn.lannenia.maybe.bean.GiftItemBean
import cn.lannenia.maybe.bean.Guard
import cn.lannenia.maybe.bean.InsertTrendEvent
import cn.lannenia.maybe.bean.TrendBean
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.bean.UserIntroInfoBean
import cn.lannenia.maybe.bean.UserProfileBean
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo
import cn.lannenia.maybe.bean.Wealth
import cn.lannenia.maybe.dialog.BottomDialog
import cn.lannenia.maybe.dialog.ReportDialog
import cn.lannenia.maybe.trend.adapter.TrendModeGiftAdapter
import cn.lannenia.maybe.view.BorderNetImageView
import cn.lannenia.maybe.view.TagTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import ext.navigation.args.builder.RouteArgs
import ext.recycler.decoration.SpaceItemDecoration

import lib.social.app.account.AccountManager
import lib.social.app.anim.BezierInterpolator
import app.core.main.api.RequestParams
import app.core.main.api.ApiUrls
import lib.social.app.audio.AudioPlayPresenter
import lib.social.app.banner.BannerConfig
import lib.social.app.call.CallHelper
import lib.social.app.databinding.LayoutUserInfoBinding
import lib.social.app.databinding.LayoutUserInfoItemBinding
import lib.social.app.dialog.CallChooseDialog
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import lib.social.app.dialog.GuardDialog
import lib.social.app.dialog.UnlockDialog
import lib.social.app.event.GiftReceiveEvent
import lib.social.app.event.GiftWallCountEvent
import lib.social.app.event.InfoCompleteEvent
import lib.social.app.event.LikeUserEvent
import lib.social.app.event.RefreshProfileEvent
import lib.social.app.event.RefreshUserInfoEvent
import lib.social.app.event.TrendPraiseEvent
import lib.social.app.event.TrendUnlockEvent
import lib.social.app.event.UnlockUserEvent
import lib.social.app.ext.colorOf
import app.ui.util.dp
import lib.social.app.ext.getResColor
import lib.social.app.ext.isPayFee
import app.ui.util.parseColor
import app.ui.util.showToast
import lib.social.app.ext.statClick
import lib.social.app.ext.statShow
import lib.social.app.router.RouterHelper
import lib.social.app.trend.TrendHelper
import lib.social.app.trend.TrendMediaHelper
import app.core.chat.session.voiceroom.VoiceRoomManager
import lib.social.app.voiceroom.room.VoiceRoomModel
import app.core.base.mvp.request.BaseRequest
import app.core.base.fragment.BaseListFragment
import lib.social.common.AppConfig
import app.core.common.DensityUtil
import lib.social.common.HighLightTextUtils
import lib.social.common.NotificationUtils
import lib.social.common.SpUtils
import lib.social.common.StatusBarUtils
import app.core.common.net.callback.ApiCallback
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import lib.social.common.span.SpanBuilder
import lib.social.common.stat.StatUtils
import app.core.common.toast.ToastUtil
import lib.social.common.util.TimeUtils
import lib.social.media.audio.player.AudioPlayer
import lib.social.media.audio.player.AudioSource

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户资料界面
 */
@SuppressLint("InflateParams")
class UserProfileFragment : BaseListFragment<TrendBean, DefaultViewHolder>() {
    /**
     * Read from SpUtils once, when the fragment is constructed. It is set to true in memory just
     * before missedMessageDialog is shown, so that dialog appears at most once per fragment
     * instance.
     */
    var hasShownNotificationDialog: Boolean =
            SpUtils.getBoolean("HAS_SHOW_NOTIFICATION_PERMISSION_DIALOG_LIKE", false)
    /**
     * Defaults to true until onCreateView compares the uid argument with the account uid.
     * bindProfile then overwrites it from the profile, and it becomes false when the profile has
     * no user_info.
     */
    var isSelf: Boolean = true
    /**
     * Set only in bindProfile. openGuardDetail reads it to choose between the guard dialog and the
     * guard page.
     */
    var isSameSex: Boolean = false
    /**
     * Bound to this fragment and shared by the unlock, praise and delete actions on trend rows.
     */
    var unlockHelper = TrendHelper(this)
    /**
     * Holds the last profile from a non-forced load. It stays null until the first successful
     * response, and the event handlers and action panels that read it do nothing while it is null.
     */
    var userProfile: UserProfileBean? = null
    /**
     * Comes from the "uid" argument and is 0 when the argument is missing. It is sent as
     * target_uid and reused for reporting, opening the gift wall and opening guard details.
     */
    var targetUid: Long = 0L
    /**
     * Assigned in onAttach by casting the host activity. The lazy presenter and openChat read it,
     * so they need onAttach to have run; a host that is not an AppCompatActivity makes the cast
     * throw.
     */
    lateinit var appCompatActivity: AppCompatActivity
    lateinit var mBinding: LayoutUserInfoBinding

    /**
     * Recomputed from has_next on each successful load. UserInfoAdapter reads it to give the final
     * row a larger bottom padding once no further page exists.
     */
    var noMoreData = false

    /**
     * Inflated lazily with the fragment's inflater and attached once as the adapter header in
     * onViewCreated. Every bind method writes into this same instance.
     */
    val headerViewBinding by lazy {
        LayoutUserInfoItemBinding.inflate(layoutInflater)
    }

    /**
     * Created on first use, which is either presenter.play from the voice intro click or a release
     * call. It reads callStateListener at that moment, so the listener must already be
     * initialized.
     */
    val presenter by lazy {
        AudioPlayPresenter(appCompatActivity).apply {
            this.setOnPlayListener(callStateListener)
        }
    }

    /**
     * presenter reads this property lazily, after construction has initialized it; if presenter
     * were built eagerly it would see the listener as null. onStop turns the play icon off,
     * onProgress turns it on, and null sources are ignored.
     */
    val callStateListener = object : AudioPlayer.OnPlayListener {

        override fun onStop(source: AudioSource?) {
            source?.let {
                updateAudioPlayIcon(false, -1)
            }
        }

        override fun onPrepare(source: AudioSource?) {

        }

        override fun onProgress(source: AudioSource?, duration: Long) {
            source?.let {
                updateAudioPlayIcon(true, duration)
            }
        }
    }

    /**
     * Created on first use. Only openGuardDetail uses it, for viewers who are neither the profile
     * owner nor the same sex.
     */
    val chatHelper by lazy { GuardDialog(mContext) }

    /**
     * Rebinds the header, then sets up the bottom action bar for other users' profiles.
     * bindProfile runs first because it recomputes isSelf from the profile, so the early return
     * uses the fresh value. Listeners are attached again on every call, and each new listener
     * replaces the one before it.
     */
    fun updateActionButtons() {
        userProfile?.let {
            bindProfile(it)

            if (isSelf) {
                return
            }

            it.user_info?.let { target ->
                val targetIsMale = target.sex == 0

                // When the viewer and the target have the same sex, the whole action bar is hidden
                // and none of the buttons below are set up.
                if (target.sex == AccountManager.getSex()) {
                    mBinding.csAction.setVisibility(View.GONE)
                    return
                }

                mBinding.csAction.setVisibility(View.VISIBLE)

                // The call button appears only when the target's sex is 0 and calls are not
                // disabled in AppConfig. The button opens actionPanel, which offers audio and
                // video calls.
                if (targetIsMale && !AppConfig.isCallDisabled()) {
                    mBinding.ivChatVideoAndAudio.setVisibility(View.VISIBLE)
                    mBinding.ivChatVideoAndAudio.setOnClickListener {
                        actionPanel.show()
                    }
                } else {
                    mBinding.ivChatVideoAndAudio.setVisibility(View.GONE)
                }
                // pick_up true leads straight to the message button. False, or a null relation,
                // leads to the pick-up state, where tapping either ivChat or the whole row plays
                // the pick-up animation, and the animation itself switches the row to the message
                // button.
                if (it.relation?.pick_up == true) {
                    mBinding.llChatOrPickUp.setVisibility(View.VISIBLE)
                    bindMessageButton(target)
                } else {
                    mBinding.tvChatOrPickUp.setText("")
                    mBinding.tvChatOrPickUp.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_action_unchat,
                            0,
                            0,
                            0
                    )
                    mBinding.ivChat.setVisibility(View.VISIBLE)
                    mBinding.llChatOrPickUp.setVisibility(View.VISIBLE)
                    mBinding.ivChat.setOnClickListener {
                        playPickupAnimation(target)
                    }
                    statShow(-2094, 10, AccountManager.getSexArgs())
                    mBinding.llChatOrPickUp.setOnClickListener {
                        playPickupAnimation(target)
                    }
                }

                // 根据关系获取是否喜欢
                it.relation?.apply {
                    // The like icon reflects relation.like when a relation exists. With no
                    // relation the icon keeps whatever image it showed before.
                    if (this.like) {
                        mBinding.ivLike.setImageResource(R.drawable.ic_action_liked)
                    } else {
                        mBinding.ivLike.setImageResource(R.drawable.ic_action_like)
                    }
                }
                mBinding.ivLike.setVisibility(View.VISIBLE)
                // relation.like is read when the click happens, not when the listener is set. So
                // once likeUser has marked it true, later clicks return at once.
                mBinding.ivLike.setOnClickListener { _ ->
                    if (it.relation?.like == true) {
                        return@setOnClickListener
                    }
                    hasClickedLike = true
                    likeUser()
                    // 首次喜欢时引导打开推送通知
                    if (!hasShownNotificationDialog) {
                        // The flag is flipped before the dialog opens. Later likes in this
                        // fragment then never show the dialog again.
                        hasShownNotificationDialog = true
                        missedMessageDialog.showDialog()
                    }
                }
            }
        }
    }

    /**
     * Shown after the first like. Auto dismiss is off and there is no cancel button, so confirming
     * opens the system notification settings and the dialog stays up until the user touches
     * outside it. The custom view is inflated without a parent, which is why the class suppresses
     * InflateParams.
     */
    val missedMessageDialog by lazy {
        CommonDialog(mContext).apply {
            setTvTitle("别错过交友消息")
            setTvContent("打开推送通知，第一时间收到对方消息")
            setContentCenter(true)
            setContentSize(14)
            setContentColor(R.color.c_state_1)
            setShowCancel(false)
            setConfirmText("")
            setOutsideCancel(true)
            setAutoDismiss(false)

            setOnDialogListener(
                    object : DialogCallback {
                        override fun onConfirm() {
                            NotificationUtils.openNotificationSettings(this@UserProfileFragment.mContext)
                        }
                    }
            )

            val layoutInflater = LayoutInflater.from(this@UserProfileFragment.mContext)
            val notifyView = layoutInflater.inflate(R.layout.dialog_set_user_notify, null)
            setCustomView(notifyView)
        }
    }

    /**
     * Created lazily with this fragment as its second argument. openChat is its only caller.
     */
    val callManager by lazy {
        CallHelper(mContext, this)
    }
    /**
     * Read from SpUtils once, at construction, and set to true in memory by the like button.
     */
    var hasClickedLike: Boolean = SpUtils.getBoolean("HAS_CLICK_LIKE", false)

    /**
     * Each option records a click stat and then calls openChat with the profile's uid, passing
     * false for audio and true for video. Nothing is opened when userProfile or its user_info is
     * null.
     */
    val actionPanel by lazy {
        CallChooseDialog(mContext) {
            onAudio {
                StatUtils.onClick(mContext, -2092, 10)
                userProfile?.apply {
                    user_info?.apply {
                        openChat(uid, false)
                    }
                }
            }
            onVideo {
                StatUtils.onClick(A(), -2091, 10)
                userProfile?.apply {
                    user_info?.apply {
                        openChat(uid, true)
                    }
                }
            }
        }
    }

    /**
     * Each adapter starts with an empty list. Its data is later replaced through setNewData on
     * every bind.
     */
    val introAdapter by lazy {
        UserIntroAdapter(arrayListOf())
    }
    val achievementAdapter by lazy {
        AchievementAdapter(arrayListOf())
    }
    val mUserGiftWallAdapter by lazy {
        GiftShowAdapter(arrayListOf())
    }

    /**
     * Built once, on the first showMoreDialog call. isSelf is read at that moment, so the choice
     * between the self item and the report item is fixed for the rest of the fragment's life. The
     * last item only dismisses the dialog.
     */
    val moreDialog by lazy {
        BottomDialog(mContext).apply {
            if (isSelf) {
                addItem("", null) {
                }
            } else {
                addItem("", null) {
                    showReportDialog()
                }
            }
            addItem("", true) {
                dismiss()
            }
        }
    }

    fun showMoreDialog() {
        moreDialog.show()
    }

    /**
     * Reports the target by its uid string with the type "User", stamped with the current time.
     */
    fun showReportDialog() {
        ReportDialog.showReport(System.currentTimeMillis(), F(), "" + targetUid, "User", null)
    }

    /**
     * Marks the relation as liked locally, posts LikeUserEvent with the target uid and switches
     * the icon. Nothing happens when the profile or its relation is null. user_info is
     * force-unwrapped, so it must be non-null whenever relation is.
     */
    fun likeUser() {
        userProfile?.let {
            it.relation?.let { relation ->
                relation.like = true
                EventBus.getDefault().post(LikeUserEvent(it.user_info!!.uid))
                mBinding.ivLike.setImageResource(R.drawable.ic_action_liked)
            }
        }
    }

    /**
     * Stops and releases the audio player when the base fragment releases.
     */
    override fun onRelease() {
        super.onRelease()
        presenter.release()
    }

    /**
     * Unregistering here pairs with the register call in onCreateView. Each view lifetime
     * therefore holds exactly one EventBus registration.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.release()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // getLong yields 0 for a missing key, and null arguments also fall back to 0.
        targetUid = arguments?.getLong("uid") ?: 0
        // This first value only decides which top bar buttons onViewCreated shows before any
        // profile arrives.
        isSelf = targetUid == AccountManager.getUid()
        // Registered before the view exists. The subscribers that touch the header go through the
        // lazy headerViewBinding, so it can be created on demand.
        EventBus.getDefault().register(this)

        mBinding = LayoutUserInfoBinding.inflate(layoutInflater)
        return mBinding.root
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds the status bar height to the root view's top padding and applies the result to
        // clTopBar. The top bar content then sits below the status bar.
        mBinding.clTopBar.setPadding(
                view.paddingLeft,
                view.paddingTop + StatusBarUtils.getStatusBarHeight(mContext),
                view.paddingRight,
                view.paddingBottom
        )

        // The header is attached before the first load starts, so bindProfile writes into views
        // that are already part of the list.
        mAdapter.addHeaderView(headerViewBinding.root)

        autoRefresh()
        mBinding.ivBack.setOnClickListener {
            activity?.finish()
        }
        // The owner's own page shows Post and Edit, and hides the action bar and the More button.
        // Any other page hides Post and Edit and shows More, which opens moreDialog.
        if (isSelf) {
            mBinding.tvPost.setVisibility(View.VISIBLE)
            mBinding.tvPost.setOnClickListener {
                StatUtils.onClick(mContext, -162, 6)
                RouterHelper.navigate("/trend/publish_trend", null)
            }

            mBinding.csAction.setVisibility(View.GONE)
            mBinding.tvEdit.setVisibility(View.VISIBLE)

            mBinding.ivMore.setVisibility(View.GONE)
            mBinding.tvEdit.setOnClickListener {
                StatUtils.onClick(mContext, -161, 6)
                RouterHelper.navigate("/me/info/edit", null)
            }
        } else {
            mBinding.tvPost.setVisibility(View.GONE)
            mBinding.tvEdit.setVisibility(View.GONE)

            mBinding.ivMore.setVisibility(View.VISIBLE)
            mBinding.ivMore.setOnClickListener {
                showMoreDialog()
            }
        }
    }

    @SuppressLint("")
    fun updateAudioPlayIcon(b: Boolean, duration: Long) {
        if (b) {
            headerViewBinding.ivAudioPlay.setImageResource(R.drawable.toggle_audio_on)
        } else {
            headerViewBinding.ivAudioPlay.setImageResource(R.drawable.toggle_audio_off)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEndRefreshUserInfo(event: RefreshUserInfoEvent?) {
        if (event != null && isSelf) {
            userProfile?.let {
                it.user_info = AccountManager.getUserInfo()
                bindProfile(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrendUnlockEvent?) {
        if (event != null) {
            if (event.trendId <= 0L) {
                return
            }
            var index = 0
            for (bean in data) {
                if (bean.id == event.trendId) {
                    bean.paid = true
                    notifyItem(index)
                    return
                }
                index++
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventInsertTrend(event: InsertTrendEvent?) {
        if (event != null && isSelf) {
            event.trendBean?.let {
                insertData(0, it)
                showEmptyView(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: GiftReceiveEvent?) {
        if (event != null && event.source != UserProfileFragment::class.java) {
            mUserGiftWallAdapter.data.forEachIndexed { index, item ->
                if (item.id == event.gift.id) {
                    item.receive_gift_num = event.gift.receive_gift_num
                    mUserGiftWallAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unlockUser(event: UnlockUserEvent?) {
        if (event != null && event.success && event.uid > 0L) {
            userProfile?.relation?.let {
                it.unlock = true
                bindProfile(userProfile!!)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrendPraiseEvent?) {
        if (event != null) {
            if (event.trendId <= 0L) {
                return
            }
            var index = 0
            for (bean in data) {
                if (bean.id == event.trendId) {
                    bean.is_praise = event.isPraise
                    val count = if (bean.is_praise) bean.praise_count + 1 else bean.praise_count - 1
                    bean.praise_count = count
                    if (count < 0) {
                        bean.praise_count = 0
                    }
                    notifyItem(index)
                    return
                }
                index++
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: RefreshProfileEvent?) {
        if (event != null) {
            autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: GiftWallCountEvent?) {
        if (event != null) {
            if (headerViewBinding.tvGiftWallCount.visibility == View.VISIBLE) {
                val total = userProfile?.gift_wall?.total_gift_kind_cnt ?: 0
                headerViewBinding.tvGiftWallCount.text = if (event.count > 0) {
                    val spanBuilder = SpanBuilder()
                    spanBuilder.append("")
                    spanBuilder.append(event.count.toString())
                    spanBuilder.setForegroundColor(getResColor(2131099729))
                    spanBuilder.append("/$total)")
                    spanBuilder.build()
                } else {
                    "" + event.count + "/" + total + ")"
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InfoCompleteEvent?) {
        if (event != null) {
            if (mBinding.ivReward.visibility == View.VISIBLE) {
                mBinding.ivReward.visibility = View.GONE
            }
        }
    }

    /**
     * Moves ivPickupGift up through -180, -230 and -240 dp and back, and scales it from 0.4 to 1.2
     * and back, all three together over 1200 ms on one Bezier interpolator. ObjectAnimator spaces
     * keyframes evenly, so the 7 translation values give 6 steps of 200 ms and the 13 scale values
     * give 12 steps of 100 ms. The view is shown when the animation starts and hidden when it
     * ends.
     */
    fun playPickupAnimation(target: UserInfo) {
        var progress = -240.dp
        val offsetY1 = -180.dp.toFloat()
        val offsetY2 = -230.dp.toFloat()
        val offsetY3 = -240.dp.toFloat()
        val anim = ObjectAnimator.ofFloat(mBinding.ivPickupGift, "translationY", 0f, offsetY1, offsetY2, offsetY3, 0f, 0f, 0f)
        val anim2 = ObjectAnimator.ofFloat(mBinding.ivPickupGift, "scaleX", 0.4f, 0.8f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f)
        val anim3 = ObjectAnimator.ofFloat(mBinding.ivPickupGift, "scaleY", 0.4f, 0.8f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f)
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = BezierInterpolator(0.28f, 0.76f, 0.71f, 0.2f)
        animatorSet.play(anim).with(anim2).with(anim3)
        animatorSet.duration = 1200

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                mBinding.ivPickupGift.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                mBinding.ivPickupGift.visibility = View.VISIBLE
            }

        })

        // progress holds the lowest translation, -240 dp. Every frame whose translationY is above
        // it passes the test, which includes the very first frame at 0. bindMessageButton
        // therefore switches the row to the message state as soon as the animation starts, and
        // runs again on most later frames.
        anim.addUpdateListener { animation ->
            val value = animation.animatedValue

            if (value is Float && value > progress) {
                this@UserProfileFragment.bindMessageButton(target)
            }

        }
        animatorSet.start()
    }

    /**
     * Starts a call to the given uid, tagging its source as "VIDEO_TAB" or "CHAT_PAGE_AUDIO"
     * depending on withVideo.
     */
    fun openChat(target: Long, withVideo: Boolean) {
        callManager.startCall(
                appCompatActivity,
                target, if (withVideo) "VIDEO_TAB" else "CHAT_PAGE_AUDIO", withVideo,
                null
        )
    }

    /**
     * The cast runs on attach, so appCompatActivity is set before any view or listener code runs.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        appCompatActivity = activity as AppCompatActivity
    }

    @SuppressLint("")
    fun bindProfile(profile: UserProfileBean) {
        isSelf = (profile.user_info != null && profile.user_info.uid == AccountManager.getUid())
        // targetMale is true when the profile's sex is 0, and false when it is another value or
        // user_info is null. It picks the image variants and texts below.
        val targetMale = profile.user_info?.sex == 0
        isSameSex = (profile.user_info != null && profile.user_info.sex == AccountManager.getSex())

        if (isSelf) {

            // Only on the owner's own page: the reward badge shows while the reward has not been
            // received, links to the info editor, and takes one of two images depending on sex.
            if (!AccountManager.isRewardReceived()) {
                mBinding.ivReward.visibility = View.VISIBLE
                mBinding.ivReward.setOnClickListener {
                    RouterHelper.navigate("/me/info/edit", null)
                }
                if (targetMale) {
                    mBinding.ivReward.setImageResource(R.drawable.perfect_user_info_icon)
                } else {
                    mBinding.ivReward.setImageResource(R.drawable.perfect_user_info_female_bg)
                }
            } else {
                mBinding.ivReward.visibility = View.GONE
            }

        }

        // All achievement and gift wall views start hidden. The blocks below show only the parts
        // that the profile actually contains.
        headerViewBinding.tvAchievements.visibility = View.GONE

        headerViewBinding.tvGiftWall.visibility = View.GONE

        headerViewBinding.tvGiftWallCount.visibility = View.GONE

        mBinding.ivRecentAchievement.visibility = View.GONE

        // 处理勋章
        profile.achievement?.apply {
            // A non-null tag list shows the achievements grid, even when the list is empty.
            this.achievement_tags?.let { tags ->
                headerViewBinding.tvAchievements.visibility = View.VISIBLE
                headerViewBinding.tvAchievements.text = if (isSelf) "" else {

                    if (targetMale) {
                        ""
                    } else {

                        ""
                    }
                }
                this@UserProfileFragment.showAchievements(tags)

            }

            // The latest achievement badge shows only when the reward badge is not visible at bind
            // time. InfoCompleteEvent hiding the reward later does not bring this badge back.
            this.last_achievement?.apply {
                if (mBinding.ivReward.visibility != View.VISIBLE) {
                    mBinding.ivRecentAchievement.load(bg_url)
                    mBinding.ivRecentAchievement.visibility = View.VISIBLE
                }
            }
        }
        //礼物墙
        profile.gift_wall?.apply {
            // A gift_wall object shows the count label, with the received count highlighted when
            // positive. Example: receive_gift_kind_cnt 5 and total_gift_kind_cnt 30 colour the 5
            // and follow it with "/30)". The label and the grid items both open the gift wall for
            // targetUid, passing the current title text.
            StatUtils.onShow(mContext, -251, 6)
            headerViewBinding.tvGiftWallCount.visibility = View.VISIBLE
            val desc = if (receive_gift_kind_cnt > 0) {
                val spanBuilder = SpanBuilder()
                spanBuilder.append("")
                spanBuilder.append("$receive_gift_kind_cnt")
                spanBuilder.setForegroundColor(getResColor(2131099729))
                spanBuilder.append("/$total_gift_kind_cnt)")
                spanBuilder.build()
            } else {
                "" + receive_gift_kind_cnt + "/" + total_gift_kind_cnt + ")"
            }
            headerViewBinding.tvGiftWallCount.text = desc
            headerViewBinding.tvGiftWallCount.setOnClickListener {
                StatUtils.onClick(mContext, -251, 6)
                RouterHelper.openGiftWall(targetUid, headerViewBinding.tvGiftWall.text.toString())
            }
            // A non-null gifts list shows the gift wall title and fills its grid.
            gifts?.let { giftList ->
                headerViewBinding.tvGiftWall.visibility = View.VISIBLE
                headerViewBinding.tvGiftWall.text = if (isSelf) {
                    ""
                } else {

                    if (targetMale) {
                        ""
                    } else {

                        ""
                    }
                }
                this@UserProfileFragment.bindGift(giftList)
            }
        }

        this.bindWealthAndCharm(profile.wealth, profile.charm)

        // 处理守护信息
        if (profile.guard != null && !profile.guard.avatar_dress.isNullOrBlank() && !profile.guard.avatar.isNullOrBlank()) {
            bindGuard(profile.guard)
        } else {
            headerViewBinding.ivGuardAvatar.visibility = View.INVISIBLE
            headerViewBinding.ivGuardDress.visibility = View.INVISIBLE
        }

        profile.user_info?.apply {

            // Builds a row of 30 dp thumbnails, one per media item, that act as banner page
            // indicators. Only the first thumbnail gets a border at first, and a tap jumps the
            // banner to that page. All thumbnails share one LayoutParams instance. Image loading
            // is posted so it runs after each view is attached.
            medias?.let { mediaList ->

                if (!isSelf) {
                    StatUtils.onShow(mContext, -201, 10)
                }

                val iconContainer = LinearLayout(mContext)
                val pointWidth = 30.dp
                val pointHeight = 30.dp
                val pointParams = LinearLayout.LayoutParams(pointWidth, pointHeight).apply {
                    leftMargin = 2.dp
                    rightMargin = leftMargin
                }
                mediaList.forEachIndexed { index, mediaBean ->
                    val pointView = BorderNetImageView(mContext)
                    pointView.layoutParams = pointParams
                    pointView.setBorderVisible(index == 0)
                    pointView.setOnClickListener {
                        headerViewBinding.banner.setCurrentItem(index)
                    }
                    pointView.post {
                        pointView.load(mediaBean.url)
                    }
                    iconContainer.addView(pointView)
                }
                // The indicator row is rebuilt on every bind, so a repeated bind replaces the old
                // thumbnails instead of adding to them.
                headerViewBinding.llIndicator.removeAllViews()
                headerViewBinding.llIndicator.addView(iconContainer)
                headerViewBinding.banner.setImageLoader { _, itemView, position ->
                    (itemView as NetImageView).load(mediaList[position].url)
                }
                headerViewBinding.banner.setAutoPlay(false)
                headerViewBinding.banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Moves the border to the thumbnail at the selected page. Example: with 4
                    // items and page 2 selected, only child 2 shows a border.
                    override fun onPageSelected(position: Int) {
                        // 同步指示器的选中状态
                        for (i in 0 until iconContainer.childCount) {
                            (iconContainer.getChildAt(i) as BorderNetImageView).setBorderVisible(i == position)
                        }
                    }

                })

                // Auto play is turned off, so pages change only by swipes or thumbnail taps.
                headerViewBinding.banner.setConfig(BannerConfig(false))
                headerViewBinding.banner.setData(mediaList)
                headerViewBinding.banner.start()

            }

            // Only an official value of exactly 1 shows the official badge.
            if (this.official == 1) {

                headerViewBinding.tvOfficial.visibility = View.VISIBLE
            } else {
                headerViewBinding.tvOfficial.visibility = View.GONE
            }

            headerViewBinding.tvNick.text = nick_name

            headerViewBinding.emptyView.setEmptyText(if (isSelf) "暂无动态，快去发布一条动态吧～" else "这个人很懒，没有发布动态～")
            headerViewBinding.tvTrendTitle.text = if (isSelf) "" else {

                ""
            }

            if (!this.signature.isNullOrBlank()) {
                headerViewBinding.tvSignature.text = "${this.signature}"
                headerViewBinding.tvSignature.visibility = View.VISIBLE
            } else {

                headerViewBinding.tvSignature.visibility = View.GONE
            }

            // Builds six intro entries in a fixed order: height, weight, job, education, income
            // and id. A height or weight of 0 or below, and blank text fields, are replaced by
            // fixed fallback text, so the grid always holds six cells.
            val list = arrayListOf<UserIntroInfoBean>()
            val heightText = if (this.height > 0) "${this.height}" else ""

            list.add(UserIntroInfoBean("", heightText, R.drawable.ic_profile_info_locaction))

            val bodyWeightText = if (body_weight > 0) "$body_weight" else ""

            list.add(UserIntroInfoBean("", bodyWeightText, R.drawable.ic_profile_info_weight))

            val jobText = if (profession.isNullOrBlank()) "" else profession
            list.add(UserIntroInfoBean("", jobText, R.drawable.ic_profile_info_job))

            val educationText = if (education.isNullOrBlank()) "" else education
            list.add(UserIntroInfoBean("", educationText, R.drawable.ic_profile_info_education))

            val incomeText = if (annual_income.isNullOrBlank()) "" else annual_income
            list.add(UserIntroInfoBean("", incomeText, R.drawable.ic_profile_info_income))

            val idText = if (maybe_id.isNullOrBlank()) "" else maybe_id
            list.add(UserIntroInfoBean("", idText, R.drawable.ic_profile_info_user_id))

            // The layout manager and the spacing decoration are added only on the first bind.
            // Later binds only swap the data, which stops spacing decorations from piling up with
            // each rebind.
            if (headerViewBinding.rvUserIntroInfo.getAdapter() == null) {
                headerViewBinding.rvUserIntroInfo.setLayoutManager(
                        GridLayoutManager(
                                mContext,
                                3
                        )
                )

                val itemDecoration = SpaceItemDecoration.builder(mContext)
                itemDecoration.includeEdge()
                itemDecoration.space(7.dp)

                headerViewBinding.rvUserIntroInfo.addItemDecoration(itemDecoration.build())
                introAdapter.setNewData(list)
                headerViewBinding.rvUserIntroInfo.setAdapter(introAdapter)

            } else {
                introAdapter.setNewData(list)
            }

            // The tag row is rebuilt from scratch on each bind. Tags with a blank desc are
            // dropped, tags with no ext become plain tags, and a "distance" tag appears only on
            // other users' pages.
            headerViewBinding.llTags.removeAllViews()

            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 5.dp, 0)
            }

            profile.tags?.filter {
                !it.desc.isNullOrBlank()
            }?.forEach {
                if (it.ext.isNullOrBlank()) {
                    headerViewBinding.llTags.addView(
                            TagTextView(
                                    mContext,
                                    parseColor(it.font_color),
                                    parseColor(it.border_color),
                                    it.desc!!
                            ),
                            params
                    )
                    return@forEach
                }
                when (it.ext) {
                    "distance" -> {
                        if (!isSelf) {
                            headerViewBinding.llTags.addView(
                                    TagTextView(
                                            mContext,
                                            parseColor(it.font_color),
                                            parseColor(it.border_color),
                                            it.desc!!,
                                            2131231125
                                    ),
                                    params
                            )
                        }
                    }
                    "" -> {
                        val icon = if (sex == 0) 2131231126 else 2131231124
                        headerViewBinding.llTags.addView(
                                TagTextView(
                                        mContext,
                                        parseColor(it.font_color),
                                        parseColor(it.border_color),
                                        it.desc!!,
                                        icon
                                ),
                                params
                        )
                    }
                    "address" -> {
                        headerViewBinding.llTags.addView(
                                TagTextView(
                                        mContext,
                                        parseColor(it.font_color),
                                        parseColor(it.border_color),
                                        it.desc!!,
                                        2131231128
                                ),
                                params
                        )
                    }
                }
            }

            // A non-empty real_auth_pic adds an icon 16 dp tall at the end of the tag row. Its
            // width wraps content, and adjustViewBounds keeps the image's aspect ratio.
            if (!TextUtils.isEmpty(real_auth_pic)) {

                val realAuthIcon = NetImageView(mContext)

                val height = DensityUtil.dp2px(mContext, 16F)
                realAuthIcon.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, height
                )

                realAuthIcon.setAdjustViewBounds(true)
                realAuthIcon.load(real_auth_pic)

                headerViewBinding.llTags.addView(realAuthIcon)

            }
        }
        // 语音介绍
        headerViewBinding.llAudio.visibility = View.GONE

        // The voice intro row shows only when voice_url is non-blank. Its click listener is
        // attached inside a post, so taps before the next frame do nothing; each tap asks the
        // presenter to play the record.
        profile.voice_record?.let { voiceRecord ->

            if (!voiceRecord.voice_url.isNullOrBlank()) {
                headerViewBinding.llAudio.visibility = View.VISIBLE
                headerViewBinding.tvAudioDuration.post {
                    headerViewBinding.llAudio.setOnClickListener {
                        presenter.play(voiceRecord)
                    }
                }
            }

        }

        // A positive voice_room_id shows the broadcasting badge. A tap first fetches the room
        // info, then enters the room; the interceptor hands the decision to VoiceRoomManager with
        // the room id, or -1 if the room is missing, and returns false when the manager is absent.
        if (profile.voice_room_id > 0L) {

            statShow(-2093, 10)

            headerViewBinding.csBroadcasting.visibility = View.VISIBLE

            headerViewBinding.csBroadcasting.setOnClickListener {
                statClick(-2093, 10)
                VoiceRoomModel(mContext).getRoomInfo(
                        profile.voice_room_id,
                        object : ApiCallback<VoiceRoomCombineInfo>() {
                            override fun onSuccess(t: VoiceRoomCombineInfo?) {
                                super.onSuccess(t)

                                RouterHelper.enterVoiceRoom(
                                        t, 0L,
                                        object : RouterHelper.EnterRoomInterceptor {
                                            override fun intercept(): Boolean = VoiceRoomManager.getInstance()?.handleEnterRoom(
                                                    appCompatActivity, t?.voice_room?.voice_room_id ?: -1L
                                            )
                                                    ?: false

                                        }
                                )
                            }

                            // Shows the exception message, or the generic network error string
                            // when there is none.
                            override fun onError(e: ApiException?) {
                                super.onError(e)
                                val message = e?.message ?: this@UserProfileFragment.getString(R.string.net_error)

                                this@UserProfileFragment.showToast(message)
                            }

                        }
                )
            }
        } else {
            headerViewBinding.csBroadcasting.visibility = View.GONE

        }

    }

    fun bindGift(mGiftItemList: List<GiftItemBean>) {
        // Sets up a 4-column grid on the first bind only, with nested scrolling turned off because
        // the grid sits inside the list header. Later calls only replace the data. Item clicks
        // open the gift wall exactly as the count label does.
        if (headerViewBinding.rvGiftWall.getAdapter() == null) {
            val gridLayoutManager = GridLayoutManager(
                    mContext,
                    4
            )
            gridLayoutManager.setInitialPrefetchItemCount(mGiftItemList.size)
            headerViewBinding.rvGiftWall.setNestedScrollingEnabled(false)
            headerViewBinding.rvGiftWall.setLayoutManager(gridLayoutManager)
            mUserGiftWallAdapter.setNewData(mGiftItemList)
            headerViewBinding.rvGiftWall.setAdapter(mUserGiftWallAdapter)

            mUserGiftWallAdapter.setOnItemClickListener { _, _, _ ->
                StatUtils.onClick(mContext, -251, 6)
                RouterHelper.openGiftWall(targetUid, headerViewBinding.tvGiftWall.text.toString())
            }

        } else {
            mUserGiftWallAdapter.setNewData(mGiftItemList)
        }

    }

    fun showEmptyView(boolean: Boolean) {
        // Shows the empty view inside the header when true and hides it when false.
        if (boolean) {
            headerViewBinding.emptyView.showEmpty()
        } else {
            headerViewBinding.emptyView.hideEmpty()
        }
    }

    fun showAchievements(achievementTags: List<AchievementBean>) {
        // Same first-time setup as bindGift, but with 3 columns and 7 dp spacing that includes the
        // edges. Later calls only swap the data.
        if (headerViewBinding.rvAchievements.getAdapter() == null) {
            val gridLayoutManager = GridLayoutManager(
                    mContext,
                    3
            )
            gridLayoutManager.setInitialPrefetchItemCount(achievementTags.size)
            headerViewBinding.rvAchievements.setNestedScrollingEnabled(false)
            headerViewBinding.rvAchievements.setLayoutManager(gridLayoutManager)
            val itemDecoration = SpaceItemDecoration.builder(mContext)
            itemDecoration.includeEdge()
            itemDecoration.space(7.dp)
            headerViewBinding.rvAchievements.addItemDecoration(itemDecoration.build())
            achievementAdapter.setNewData(achievementTags)
            headerViewBinding.rvAchievements.setAdapter(achievementAdapter)

        } else {
            achievementAdapter.setNewData(achievementTags)
        }
    }

    fun bindWealthAndCharm(wealth: Wealth?, charm: Charm?) {
        // Each badge appears only when its badge_with_bg is non-empty, and either one makes the
        // shared container visible. On the owner's own page, tapping a badge builds a new
        // explanation dialog each time.
        if (wealth != null && !TextUtils.isEmpty(wealth.badge_with_bg)) {
            headerViewBinding.csWealthAndCharm.visibility = View.VISIBLE
            headerViewBinding.tvWealthLevel.text = wealth.name
            headerViewBinding.ivWealthLevel.post {
                headerViewBinding.ivWealthLevel.load(wealth.badge_with_bg)
            }
            if (isSelf) {
                headerViewBinding.ivWealthLevel.setOnClickListener {
                    CommonDialog(mContext).apply {
                        setTvTitle("财富等级是您在平台中财富实力的直接表现，等级越高越容易获得异性用户的关注～")
                        setTitleCenter(true)
                        setTitleBold(true)
                        setTitleSize(16)
                        setShowCancel(false)
                        setConfirmText("")
                    }.showDialog()
                }
            }

        }
        if (charm != null && !TextUtils.isEmpty(charm.badge_with_bg)) {
            headerViewBinding.csWealthAndCharm.visibility = View.VISIBLE
            headerViewBinding.tvCharmLevel.text = charm.name

            headerViewBinding.ivCharmLevel.post {
                headerViewBinding.ivCharmLevel.load(charm.badge_with_bg)
            }
            if (isSelf) {
                headerViewBinding.ivCharmLevel.setOnClickListener {
                    CommonDialog(mContext).apply {
                        setTvTitle("")
                        setTitleCenter(true)
                        setTitleBold(true)
                        setTitleSize(16)
                        setShowCancel(false)
                        setConfirmText("")
                    }.showDialog()
                }
            }

        }

    }

    /**
     * Shows both guard images, loading the avatar and the dress with the same default image.
     * Tapping either one opens the guard details for targetUid.
     */
    fun bindGuard(target: Guard) {
        statShow(-255, 6)
        headerViewBinding.ivGuardAvatar.visibility = View.VISIBLE
        headerViewBinding.ivGuardDress.visibility = View.VISIBLE

        headerViewBinding.ivGuardAvatar.loadAvatar(target.avatar, R.drawable.ic_default_avatar_circle_border_bg)
        headerViewBinding.ivGuardDress.loadClear(
                target.avatar_dress, R.drawable
                .ic_default_avatar_circle_border_bg
        )
        headerViewBinding.ivGuardDress.setOnClickListener { openGuardDetail(target, targetUid) }
        headerViewBinding.ivGuardAvatar.setOnClickListener { openGuardDetail(target, targetUid) }
    }

    fun openGuardDetail(target: Guard, toTagTag: Long) {

        // A viewer who is neither the owner nor the same sex gets the guard dialog. The owner and
        // same-sex viewers go straight to the guard page.
        if (!isSelf && !isSameSex) {
            statClick(-255, 6)

            chatHelper.showGuard(target, toTagTag)

        } else {
            RouterHelper.openGuardPage(toTagTag)
        }

    }

    /**
     * Puts the chat row into its message state: message icon shown and ivChat hidden. A tap
     * records a stat and opens a private chat using the target's IM account; nothing opens when
     * im_account is null.
     */
    fun bindMessageButton(target: UserInfo) {
        mBinding.tvChatOrPickUp.setText("")
        mBinding.tvChatOrPickUp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_message, 0, 0, 0)
        mBinding.ivChat.setVisibility(View.GONE)
        mBinding.llChatOrPickUp.setOnClickListener {

            StatUtils.onShow(mContext, -208, 10)
            // 有IM账号时进入私聊页面
            val imAccount = target.im_account
            imAccount?.let {
                RouterHelper.startChat(
                        true, false, target.nick_name, "", it.accid,
                        target.uid
                )
            }

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, index: Int) {
        // The tapped trend is looked up by the index passed in, and its detail page is opened.
        super.onItemClick(adapter, view, index)

        val item = data[index]

        RouterHelper.navigate("/trend/trend_detail", RouteArgs.trendDetail(item.id))
    }

    override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            index: Int
    ) {
        super.onItemChildClick(adapter, view, index)
        val item = data[index]
        when (view?.id) {
            // On the owner's own page this opens the delete options. On anyone else's page it
            // unlocks the trend. When the "no_show_unlock_dialog_again" preference is false, a
            // confirmation showing the unlock price comes first; otherwise the unlock starts at
            // once. Both paths mark the row as paid, refresh it and broadcast TrendUnlockEvent.
            R.id.iv_action -> {

                if (isSelf) {
                    if (item is TrendBean) {
                        showTrendOptions(item, index)
                    }
                } else if (item is TrendBean) {
                    StatUtils.onClick(mContext, -203, 10)
                    // 点击付费图片
                    val showAgain =
                            SpUtils.getBoolean("no_show_unlock_dialog_again")

                    if (!showAgain) {
                        val dialog = UnlockDialog(mContext)
                        val builder = SpanBuilder()
                        builder.append("每次使用将扣除")
                        builder.append("${AppConfig.getUnlockPrice()}")
                        builder.setForegroundColor(colorOf(2131099885))

                        dialog.showUnlock(
                                "解锁这条动态图片",
                                builder.build()
                        ) {
                            unlockHelper.unlockTrend(activity, item.id, object : TrendHelper.OnUnlockListener {
                                override fun onUnlocked() {
                                    // 更新UI为已解锁
                                    item.paid = true
                                    notifyItem(index)
                                    // 发通知给动态列表
                                    EventBus.getDefault().post(TrendUnlockEvent(item.id))
                                }

                            })
                        }
                    } else {
                        unlockHelper.unlockTrend(activity, item.id, object : TrendHelper.OnUnlockListener {
                            override fun onUnlocked() {
                                // 更新UI为已解锁
                                item.paid = true
                                notifyItem(index)
                                // 发通知给动态列表
                                EventBus.getDefault().post(TrendUnlockEvent(item.id))
                            }

                        })
                    }
                }
            }

            // Only a trend that is not yet praised can be praised here. On success
            // TrendPraiseEvent is posted, and this fragment's own subscriber then sets the flag
            // and adds one to the count.
            R.id.tvPraiseCount -> {
                // 点击点赞
                if (item is TrendBean && !item.is_praise) {
                    StatUtils.onClick(mContext, -204, 10)
                    unlockHelper.praise(mContext, item.id, "TREND", object : ApiCallback<String>() {
                        override fun onError(e: ApiException?) {
                            ToastUtil.show(mContext, "")
                        }

                        override fun onSuccess(t: String?) {
                            ToastUtil.show(mContext, "")
                            EventBus.getDefault().post(TrendPraiseEvent(item.id, true))
                        }

                        override fun onComplete() {
                        }

                    })
                }
            }
            // The comment button opens the same detail page as tapping the row.
            R.id.iv_comment -> {
                if (item is TrendBean) {
                    StatUtils.onClick(mContext, -205, 10)
                    RouterHelper.navigate(
                            "/trend/trend_detail",
                            RouteArgs.trendDetail(item.id)
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<TrendBean, DefaultViewHolder> {
        // Starts with a null list. Rows arrive through addData after each load.
        return UserInfoAdapter(null as MutableList<TrendBean>?)
    }

    /**
     * The delete item removes the trend on the server through unlockHelper. Its callback then
     * removes the row at the index captured when the dialog was opened.
     */
    fun showTrendOptions(item: TrendBean, index: Int) {
        val dialog = BottomDialog(mContext)
        dialog.addItem("", null) {
            // 删除帖子
            unlockHelper.deleteTrend(mContext, item.id) {
                mAdapter.remove(index)
            }
        }
        dialog.addItem("", true) {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun getLayoutId(): Int {
        // This class inflates its own binding in onCreateView, so no layout id is supplied.
        return 0
    }

    override fun isRefreshEnabled(): Boolean {
        // Pull to refresh is turned off. Reloads come from autoRefresh, including the one run for
        // RefreshProfileEvent.
        return false
    }

    override fun loadData(
            forceUpdate: Boolean,
            nextPage: Int,
            isRefresh: Boolean
    ) {
        val builder = RequestParams.RequestParamsBuilder()
        // need_user_info is 1 only when forceUpdate is false. In the same way, only non-forced
        // responses replace userProfile and rebind the action buttons.
        builder.put("need_user_info", if (forceUpdate) 0 else 1)
        builder.put("page", nextPage)
        builder.put("size", 20)
        builder.put("uid", AccountManager.getUid())
        builder.put("target_uid", targetUid)
        val map = builder.build(mContext)

        BaseRequest.request(
                this,
                ApiClient.getInstance().get(
                        ApiUrls.USER_PROFILE,
                        map,
                        GsonRequest(UserProfileBean::class.java)
                ), object : ApiCallback<UserProfileBean>() {
            override fun onSuccess(t: UserProfileBean?) {
                super.onSuccess(t)
                // 判断是否有更多数据
                noMoreData = t?.page_wrapper?.has_next == false
                val contents = arrayListOf<TrendBean>()
                if (!forceUpdate) {
                    userProfile = t
                    updateActionButtons()
                }
                t?.page_wrapper?.content?.apply {
                    contents.addAll(this)
                }
                // has_next defaults to false when absent and is handed to addData together with
                // this page's trends.
                val hasGetContent = t?.page_wrapper?.has_next
                        ?: false
                addData(contents, forceUpdate, hasGetContent)
                // The empty view depends on the adapter's item count after this response is
                // applied, on success and on error alike.
                showEmptyView(mAdapter.data.size == 0)

            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                showEmptyView(mAdapter.data.size == 0)
            }

        }
        )
    }

    /**
     * Binds one trend row. It is an inner class because it reads the fragment's noMoreData and
     * mAdapter to find the final row. Each row shows a date split into day and month, a
     * description, one of three content cards, and praise, comment and action buttons.
     */
    inner class UserInfoAdapter(data: MutableList<TrendBean>?) :
            BaseQuickAdapter<TrendBean, DefaultViewHolder>(R.layout.item_user_dynamic, data) {
        // 日期的左右padding
        val mPadding = 20.dp
        // 最后一项的底部padding
        val mPaddingBottom = 70.dp

        @SuppressLint("")
        override fun convert(helper: DefaultViewHolder, item: TrendBean?) {
            // 更新item的view内容
            item?.apply {
                if (noMoreData) {
                    // adapterPosition counts the header rows, so the last trend sits at data size
                    // - 1 + header count. Example: 5 trends and 1 header put the last row at
                    // position 5, which gets 70 dp of bottom padding instead of 20 dp.
                    if (helper.adapterPosition == this@UserInfoAdapter.data.size - 1 + this@UserProfileFragment.mAdapter.headerLayoutCount) {
                        helper.itemView.setPadding(0, mPadding, mPadding, mPaddingBottom)
                    } else {
                        helper.itemView.setPadding(0, mPadding, mPadding, mPadding)
                    }
                } else {

                    helper.itemView.setPadding(0, mPadding, mPadding, mPadding)
                }

                // The formatted date must split on "-" into exactly two parts, month then day. Any
                // other result is replaced by formatting the current time, and if that also fails
                // both date views keep their old text.
                var result = TimeUtils.millis2String(create_time, "").split("-")

                if (result.size != 2) {
                    result = TimeUtils.millis2String(System.currentTimeMillis(), "").split("-")
                }
                if (result.size == 2) {
                    helper.setText(R.id.tv_day, result[1])
                            .setText(R.id.tv_mon, result[0] + "")
                }

                // A blank description hides its view, and a non-blank one makes it visible again,
                // which matters because rows are reused.
                if (content.isNullOrBlank()) {
                    helper.setGone(R.id.tv_desc, false)
                } else {
                    helper.setVisible(R.id.tv_desc, true)
                }

                // The comment count shows only when it is positive, and a trailing space is always
                // appended.
                helper.setText(R.id.tv_desc, content)
                        .setText(
                                R.id.iv_comment,
                                "${if (comment_count > 0) comment_count else ""} "

                        )

                val container = helper.getView<FrameLayout>(R.id.flImageParent)
                // LEVEL_UP and GIFT_GROUP_COMPLETE trends get a custom card inflated into a
                // container that is cleared first, because rows are reused. Every other type goes
                // through TrendMediaHelper.
                if (TextUtils.equals("LEVEL_UP", trend_type)) {
                    // 升级、升星
                    container.removeAllViews()
                    container.visibility = View.VISIBLE
                    val fmaView = LayoutInflater.from(mContext).inflate(R.layout.widget_trend_level_up_view, container)

                    val rlMaView = fmaView.findViewById<ConstraintLayout>(R.id.cs_root)
                    // 等级背景图
                    val ndAchievementIcon = fmaView.findViewById<NetImageView>(R.id.iv_level_bg)
                    // 用户头像
                    val imgUserHead = fmaView.findViewById<NetImageView>(R.id.iv_level_avatar)
                    // 头像框
                    val imgFrame = fmaView.findViewById<NetImageView>(R.id.iv_level_avatar_dress)
                    // 标题
                    val tvMaDesc = fmaView.findViewById<TextView>(2131297639)
                    // 描述
                    val tvMaContent = fmaView.findViewById<TextView>(2131297638)

                    // Posted so that the card has its final size. The background is then stretched
                    // to the card's width and height before the image loads.
                    rlMaView.post {
                        // 背景图铺满整个卡片
                        ndAchievementIcon.layoutParams.width = rlMaView.width
                        ndAchievementIcon.layoutParams.height = rlMaView.height
                        ndAchievementIcon.requestLayout()
                        ndAchievementIcon.load(bg_url)
                    }
                    // 设置头像
                    val headImgSize = DensityUtil.dp2px(mContext, 54F)
                    imgUserHead.layoutParams.width = headImgSize
                    imgUserHead.layoutParams.height = headImgSize
                    // The avatar loads sharp when relation.unlock is true, and blurred when it is
                    // false or relation is null.
                    if (relation?.unlock == true) {
                        imgUserHead.loadClear(avatar, R.drawable.ic_default_avatar_circle)
                    } else {
                        imgUserHead.loadBlur(avatar, R.drawable.ic_default_avatar_circle)
                    }

                    // 设置头像框
                    if (TextUtils.isEmpty(avatar_dress)) {
                        imgFrame.visibility = View.GONE
                    } else {
                        val dressSize = DensityUtil.dp2px(mContext, 67f)

                        imgFrame.layoutParams.width = dressSize
                        imgFrame.layoutParams.height = dressSize

                        imgFrame.visibility = View.VISIBLE
                        imgFrame.load(avatar_dress)

                    }

                    // 设置内容
                    if (title != null) {
                        tvMaDesc.visibility = View.VISIBLE
                        tvMaDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        tvMaDesc.text = HighLightTextUtils.build(mContext, title?.text, title?.hl_parts, 2131099729, title?.hl_color)
                    } else {
                        tvMaDesc.visibility = View.GONE
                    }
                    // 设置内容
                    if (sub_title != null) {
                        tvMaContent.visibility = View.VISIBLE
                        tvMaContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        tvMaContent.text = HighLightTextUtils.build(mContext, sub_title?.text, sub_title?.hl_parts, 2131099729, sub_title?.hl_color)
                    } else {
                        tvMaContent.visibility = View.GONE
                    }

                } else if (TextUtils.equals("GIFT_GROUP_COMPLETE", trend_type)) {
                    container.removeAllViews()
                    container.visibility = View.VISIBLE
                    val gmaView = LayoutInflater.from(mContext).inflate(R.layout.widget_trend_gift_ma_view, container)

                    // 背景图
                    val imgBg = gmaView.findViewById<NetImageView>(R.id.iv_gift_bg)

                    val rlMaView = gmaView.findViewById<ConstraintLayout>(R.id.cs_root)
                    //绑定内容
                    rlMaView.post {
                        imgBg.layoutParams.width = rlMaView.width
                        imgBg.layoutParams.height = rlMaView.height
                        imgBg.requestLayout()
                        imgBg.load(bg_url)
                    }

                    // 描述
                    val tvMaDesc = gmaView.findViewById<TextView>(2131297609)

                    // 设置内容
                    if (title != null) {
                        tvMaDesc.visibility = View.VISIBLE
                        tvMaDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        tvMaDesc.text = HighLightTextUtils.build(mContext, title?.text, title?.hl_parts, 2131099729, title?.hl_color)
                    } else {
                        tvMaDesc.visibility = View.GONE
                    }

                    // 礼物集合
                    val rvGiftList = gmaView.findViewById<RecyclerView>(R.id.rv_gift_list)
                    // The gift list is a new view after each inflate, so adding a decoration here
                    // does not stack decorations across rebinds. It shows a horizontal row with 10
                    // dp margins and 8 dp spacing.
                    if (gifts != null && gifts.isNotEmpty()) {
                        // 设置显示
                        rvGiftList.visibility = View.VISIBLE
                        val layoutParams = rvGiftList.layoutParams as ConstraintLayout.LayoutParams
                        // 设置margin
                        layoutParams.setMargins(DensityUtil.dp2px(mContext, 10f), DensityUtil.dp2px(mContext, 10f), DensityUtil.dp2px(mContext, 10f), 0)

                        // 设置分隔
                        val itemDecoration = SpaceItemDecoration.builder(mContext)
                        itemDecoration.includeEdge()
                        itemDecoration.space(DensityUtil.dp2px(mContext, 8f))

                        rvGiftList.addItemDecoration(itemDecoration.build())
                        // 设置布局管理器
                        rvGiftList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                        // 设置适配器
                        rvGiftList.adapter = TrendModeGiftAdapter(mContext, gifts, true)
                    } else {
                        rvGiftList.visibility = View.GONE
                    }
                } else {
                    // Media is passed as locked only when the trend belongs to someone else, is
                    // unpaid and has fee equal to 1. A media tap opens the viewer with the list,
                    // the tag, the paid flag and the fee.
                    TrendMediaHelper.bindMedia(
                            mContext,
                            resource_list,
                            container,
                            uid != AccountManager.getUid() && !paid && fee == 1,
                            id,
                            object : TrendMediaHelper.OnMediaClickListener {
                                override fun onMediaClick(
                                        imageList: ArrayList<MediaItemBean>,
                                        tag: Long,
                                        is_paid: Boolean,
                                        fee: Int
                                ) {
                                    StatUtils.onClick(mContext, -206, 10)
                                    RouterHelper.navigate(
                                            "/setting/media_viewer",
                                            RouteArgs.mediaViewer(imageList, tag, is_paid, fee)
                                    )
                                }
                            })
                    StatUtils.onShow(mContext, -206, 10)
                }
                // The praise count shows only when positive. The icon depends on is_praise, and
                // only unpraised rows record the praise show stat.
                val iconPraise = helper.getView<TextView>(R.id.tvPraiseCount)
                iconPraise.text = "${if (praise_count > 0) praise_count else ""} "

                if (is_praise) {
                    iconPraise.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_trend_unlike_gray,
                            0, 0, 0
                    )
                } else {
                    StatUtils.onShow(mContext, -204, 10)
                    iconPraise.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_trend_zan_list, 0, 0,
                            0
                    )
                }
                // 评论
                StatUtils.onShow(mContext, -205, 10)

                // These ids route taps to onItemChildClick, whose when branches match them.
                helper.addOnClickListener(R.id.tvPraiseCount, R.id.iv_comment, R.id.iv_action)

                // The viewer's own trends show the more icon, plus a lock icon when the fee is
                // paid. Others' trends hide the action button when free or already paid, and
                // otherwise show the unlock icon.
                if (uid == AccountManager.getUid()) {
                    helper.setImageResource(R.id.iv_action, R.drawable.ic_trend_more_drop)
                    helper.setVisible(R.id.iv_action, true)
                    if (isPayFee(fee)) {
                        helper.setVisible(R.id.iv_lock, true)
                    } else {
                        helper.setGone(R.id.iv_lock, false)
                    }
                } else {
                    if (!isPayFee(fee) || this.paid) {
                        helper.setGone(R.id.iv_action, false)

                    } else {
                        // 是付费，未付款
                        StatUtils.onShow(mContext, -203, 10)
                        helper.setVisible(R.id.iv_action, true)
                        helper.setImageResource(R.id.iv_action, R.drawable.ic_action_btn_unlock)
                    }

                }
            }

        }
    }

    /**
     * Shows each intro entry's name, value and icon resource in one grid cell.
     */
    class UserIntroAdapter(data: MutableList<UserIntroInfoBean>) :
            BaseQuickAdapter<UserIntroInfoBean, BaseViewHolder>(
                    R.layout.item_user_intro,
                    data
            ) {
        override fun convert(helper: BaseViewHolder, item: UserIntroInfoBean) {
            helper
                    .setText(R.id.tv_key, item.name)
                    .setText(R.id.tv_value, item.value)
                    .setImageResource(R.id.iv_icon, item.imageRes)

        }

    }

    /**
     * Loads each achievement's bg_url into its icon view.
     */
    class AchievementAdapter(data: MutableList<AchievementBean>) :
            BaseQuickAdapter<AchievementBean, BaseViewHolder>(
                    R.layout.item_achievement_icon, data
            ) {
        override fun convert(holder: BaseViewHolder, item: AchievementBean) {
            val imgView = holder.getView<NetImageView>(R.id.nd_achievement_icon)
            imgView.load(item.bg_url)
        }

    }

}
