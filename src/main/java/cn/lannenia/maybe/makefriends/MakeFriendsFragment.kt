/*
 * Builds the make-friends screen: a tab pager built from a server tab list, a horizontal row of
 * action tools, a flipping strip of public-screen messages, an optional top-right entrance and,
 * for role 0 users, a pickup switch. initViews starts three loads (tabs, top actions, public
 * screen). Two flags, each set when its request finishes, let updateSwitchIcon run only once both
 * the public screen and top actions have completed. EventBus events add public-screen messages,
 * forward match connections and refetch actions, while the CallStarter listener passes match state
 * to the adapter labels and the entrance animation. onVisible and onInvisible start and stop GIFs,
 * the animator set and per-tab page tracking.
 */
package cn.lannenia.maybe.makefriends

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import app.core.base.ui.BaseFragment
import app.core.im.event.CustomCommandEvent
import app.chat.input.emoji.EditTextEmojiHelper
import app.chat.input.emoji.EmojiPattern
import app.core.common.ChatConfig
import app.core.common.DensityUtil
import app.common.JSONObjectBuilder
import app.core.common.NetworkUtils
import common.PrefsStore
import app.core.common.RegexUtils
import app.core.common.net.callback.ApiCallback
import app.module.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiException
import app.core.common.pager.FragmentPagerItems
import app.core.common.pager.PagerItemAdapter
import app.core.common.stat.EventTracker
import app.common.indicator.tab.TabIndicatorHelper
import app.account.UserSession as AccountManager
import app.account.AudioPickupTimer
import app.avchat.profile.AVChatProfile
import app.ui.binding.MatchBinding
import app.core.main.dialog.DialogCallback
import app.core.main.dialog.DialogContent
import app.core.main.dialog.MakeFriendsHelper
import app.core.main.dialog.RealAuthDialog
import app.core.feature.dialog.RechargeDialog as RechargeDialogs
import app.core.main.event.PickupSwitchEvent
import app.core.main.event.RefreshEvent
import app.core.main.event.StartChatEvent
import app.core.main.makefriends.MakeFriendsDistanceFragment
import app.core.main.makefriends.MakeFriendsTabFragment
import app.core.main.makefriends.MatchPresenter
import app.core.main.call.CallStarter
import app.core.main.pickup.PickupSwitchApi
import deeplink.DeepLinkHandler
import deeplink.RouterUtils
import app.ui.util.dp
import app.ui.util.trackClickEvent

import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.im.custom.command.AVMatchConnectAttachment
import cn.lannenia.im.custom.command.PublicScreenMsgAttachment
import cn.lannenia.im.custom.command.VideoVoiceCouponChangeAttachment
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.AVMatchBean
import cn.lannenia.maybe.bean.FlowTopActionBean
import cn.lannenia.maybe.bean.FlowTopActionWrapperBean
import cn.lannenia.maybe.bean.MakeFriendTab
import cn.lannenia.maybe.bean.MakeFriendsBean
import cn.lannenia.maybe.bean.MakeFriendsItemBean
import cn.lannenia.maybe.bean.MatchUserBean
import cn.lannenia.maybe.bean.MsgHighLightTextBean
import cn.lannenia.maybe.bean.MsgItemBean
import cn.lannenia.maybe.bean.PublicScreenBean
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.dialog.PickupBatchDialog

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.net.URL
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Covers the inflate(..., null) calls in fetchPublicScreen and addMessageView; those views are
 * added to the ViewFlipper afterwards.
 */
@SuppressLint("InflateParams")
class MakeFriendsFragment : BaseFragment() {

    /**
     * Holds the offset listener that initViews adds to appBar, which starts or stops action GIFs
     * and hides the pickup guide.
     */
    private var appBarListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Set true when loadTopActions finishes, whether it succeeds or fails, so it marks completion
     * rather than success; one of the two gates in updateSwitchIcon.
     */
    private var isRequestActionSuccess = false
    /**
     * Set in the public-screen callbacks on completion or error, not from view visibility; the
     * second gate in updateSwitchIcon.
     */
    private var isFragmentVisible = false

    /**
     * Tab list from the last fetchTabs result; reportTabSelected does nothing while this is null
     * or empty.
     */
    private var tabs: List<MakeFriendTab>? = null
    private lateinit var mBinding: MatchBinding
    /**
     * Selected pager index. fetchTabs sets it from the intent's tab type and onPageSelected
     * updates it; page start and end tracking use it.
     */
    private var currentPosition = 0

    private val actionAdapter = ActionAdapter(ArrayList())
    /**
     * Read from the "tab_type_selected" intent extra, or empty when the extra is absent; fetchTabs
     * compares each tab's tab_type with it to pick the starting page.
     */
    private var tabType = ""

    private var matchList: List<MatchUserBean> = ArrayList()
    /**
     * Grows by one on each updateMatchAvatars call and is taken modulo the list size there, so it
     * never indexes out of range.
     */
    private var avatarIndex: Int = 0
    private var animatorSet: AnimatorSet? = null
    private var mActivity: AppCompatActivity? = null

    /**
     * Bottom edge of the title bar, measured in showGuideDelayed after layout and used as the
     * guide's top margin.
     */
    private var titleHeight = 0

    /**
     * Lazy, so the role is read once, on first access; requestRecommend returns early unless the
     * role was 1 at that moment.
     */
    private val isOpenRecommend by lazy {
        AccountManager.getUserRole() == 1
    }

    private val makeFriendsHelper by lazy { MakeFriendsHelper(mContext) }
    /**
     * Created on first use; it receives this fragment, and all network loads on this screen go
     * through it.
     */
    private val matchPresenter by lazy { MatchPresenter(this) }

    private val pickupDialog by lazy { PickupBatchDialog(mContext) }

    /**
     * Evaluated once, on the first bind, from the item count at that moment; later setNewData
     * calls do not recompute it. With more than four items and s = 20.dp, the width is
     * (W - 5s) / 21 * 5 + s, and integer division truncates before the multiply. For example, W =
     * 1080 and s = 40 give 880 / 21 = 41, then 41 * 5 + 40 = 245. With four or fewer items it is
     * (W - s) / 4, so 260 for the same values.
     */
    private val actionItemWidth by lazy {
        if (actionAdapter.data.size > 4)
            (DensityUtil.getScreenWidth(mContext) - 20.dp * 5) / 21 * 5 + 20.dp
        else (DensityUtil.getScreenWidth(mContext) - 20.dp) / 4
    }

    /**
     * No layout id is given here; onCreateView returns the root of MatchBinding instead.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must be an AppCompatActivity, because this cast throws for any other Activity.
        this.mActivity = activity as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the returned root is attached by the fragment framework.
        mBinding = MatchBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * Undoes initViews and onViewCreated: clears the CallStarter listener, stops any running match
     * and unregisters from EventBus, so no event reaches a destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CallStarter.CallStarterHolder.getInstance().removeListener()
        CallStarter.CallStarterHolder.getInstance().stopMatch()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventStartChat(event: StartChatEvent?) {
        event?.let {
            fetchPublicScreen()

            reloadActionsIfEmpty()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSystemNotification(event: CustomCommandEvent?) {
        if (null != event) {
            val data = event.command.data
            if (data is PublicScreenMsgAttachment) {
                val highLightTextBeans = arrayListOf<MsgHighLightTextBean>()
                data.hl_parts.forEach {
                    val highLight = MsgHighLightTextBean(it.text, it.color, it.schema)
                    highLightTextBeans.add(highLight)
                }
                val msgBean = MsgItemBean(data.text, data.avatar, data.scheme, highLightTextBeans)
                addMessageView(msgBean)
            } else if (data is AVMatchConnectAttachment) {// 匹配成功
                CallStarter.CallStarterHolder.getInstance().onMatchConnected(data)
            } else if (data is VideoVoiceCouponChangeAttachment) {// 语音视频券变更
                fetchTopActions()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        // Registers only after initViews, so every subscriber method finds mBinding already set.
        EventBus.getDefault().register(this)
    }

    /**
     * Rebuilds the row only when the adapter holds no items; initActionList also resets the layout
     * manager and click listener before fetching again.
     */
    private fun reloadActionsIfEmpty() {
        if (actionAdapter.data.size <= 0) {
            initActionList()
        }
    }

    private fun initViews() {
        tabType = activity?.intent?.getStringExtra("tab_type_selected") ?: ""
        // Top padding equal to the status bar height keeps the content below it.
        mBinding.contentRoot.setPadding(0, NetworkUtils.getStatusBarHeight(mContext), 0, 0)

        fetchTabs()
        // Action List
        initActionList()

        // public screen
        fetchPublicScreen()

        // An offset of 0 means the app bar is fully expanded, so GIFs restart. A collapse of at
        // least totalScrollRange stops them. For example, with range 300, offset -300 stops them
        // and -120 changes neither. Any negative offset also hides the pickup guide.
        appBarListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                startGifs()
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                stopGifs()
            }

            if (verticalOffset < 0) {
                if (mBinding.ivPickUpSwitchGuide.visibility == View.VISIBLE)
                    mBinding.ivPickUpSwitchGuide.visibility = View.GONE
            }
        }.also { mBinding.appBar.addOnOffsetChangedListener(it) }

        // 接单开关
        if (AccountManager.getUserRole() == 0) {
            EventTracker.trackView(mContext, -106L, 8)
            mBinding.ivPickUpSwitch.visibility = if (AccountManager.isPickupSwitchHidden()) View.GONE else View.VISIBLE
            mBinding.ivPickUpSwitch.setOnClickListener {
                EventTracker.trackClick(mContext, -106L, 8)
                mBinding.ivPickUpSwitchGuide.visibility = View.GONE
                makeFriendsHelper.show { b ->
                    PickupSwitchApi.instance.updateSwitch(mContext, b, this, object : ResponseCallback<String> {
                        override fun onComplete() {}
                        override fun onSuccess(t: String?) {
                            AccountManager.setAutoPickupSwitch(b)
                            mBinding.ivPickUpSwitch.apply {
                                if (b)
                                    setImageResource(R.drawable.ic_open_pickup_switch)
                                else setImageResource(R.drawable.ic_close_pickup_switch)
                            }
                        }

                        override fun onError(ex: ApiException?) {}
                    })
                }
            }
        } else {
            mBinding.ivPickUpSwitch.visibility = View.GONE
        }

        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Ends tracking for the old tab before moving currentPosition, so each tab gets a
            // matching start and end event.
            override fun onPageSelected(position: Int) {
                reportTabSelected(currentPosition, false)
                currentPosition = position
                reportTabSelected(currentPosition, true)
            }
        })

        // The listener stays registered until onDestroyView removes it. Each state change updates
        // both the action labels and the match entrance animation.
        CallStarter.CallStarterHolder.getInstance().setListener(object : CallStarter.CallStarterListener {
            override fun onMatchStateChanged(isStartingMatch: Boolean, matchBean: AVMatchBean?) {
                actionAdapter.updateMatchLabels(isStartingMatch, matchBean)
                updateMatchEntrance(isStartingMatch, matchBean)
            }
        })
    }

    /**
     * Can run more than once (see reloadActionsIfEmpty). Each run sets a horizontal layout
     * manager, the shared adapter and a fresh click listener, then fetches the actions.
     */
    private fun initActionList() {
        mBinding.actionRecycleView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mBinding.actionRecycleView.adapter = actionAdapter
        // Tracks the click first; voice and video match items add a status of "2" when a call is
        // in progress and "1" otherwise. An item that needs real-name auth from a user who has not
        // passed it gets RealAuthDialog and goes no further. Otherwise a non-null url is opened
        // through DeepLinkHandler, and exceptions are only logged.
        actionAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val b = actionAdapter.getItem(position)
            b?.let {
                if (it.isVideoMatch || it.isVoiceMatch) {
                    val paramsBuilder = JSONObjectBuilder.build()
                    paramsBuilder.put("status", if (AVChatProfile.getInstance().isCalling()) "2" else "1")
                    this.trackClickEvent(it.cid, 8, paramsBuilder.create().toString())
                } else {
                    this.trackClickEvent(it.cid, 8)
                }
            }
            if (b != null && b.needRealAuth()) {
                val userInfo: UserInfo = AccountManager.getUserInfo()
                if (!userInfo.isRealAuthPass) {
                    RealAuthDialog(mContext).apply {
                        setMessageText(getString(R.string.real_auth_need_tips))
                        setMessageBold(true)
                        setConfirmText(getString(R.string.real_auth))
                        setCancelText(getString(R.string.cancel))
                        setCallback(object : DialogCallback {
                            override fun onConfirm(`object`: Any?) {
                                // Sends the user to the guide route when ChatConfig enables it,
                                // and otherwise straight to the real-auth route.
                                if (ChatConfig.isRealAuthGuideEnabled()) {
                                    RouterUtils.navigate("/me/real_auth_guide", null)
                                } else {
                                    RouterUtils.navigate("/me/real_auth", null)
                                }
                            }

                            override fun onCancel(content: DialogContent?) {}

                            override fun onCheckChanged(checked: Boolean) {}
                        })
                    }.showDialog()
                    return@OnItemClickListener
                }
            }
            if (null != b?.url) {
                try {
                    DeepLinkHandler.handleUri(b.url, null)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        fetchTopActions()
    }

    private fun fetchPublicScreen() {
        // Both onComplete and onError mark this request finished and call updateSwitchIcon. The
        // switch decision therefore waits for this request whatever its outcome.
        matchPresenter.loadPublicScreen(mContext, object : ApiCallback<PublicScreenBean>() {
            override fun onComplete() {
                super.onComplete()
                isFragmentVisible = true
                updateSwitchIcon()
            }

            override fun onError(ex: ApiException?) {
                super.onError(ex)
                isFragmentVisible = true
                updateSwitchIcon()
            }

            override fun onSuccess(publicScreenBean: PublicScreenBean?) {
                super.onSuccess(publicScreenBean)
                publicScreenBean?.let { bean ->
                    if (bean.msg_items.isNullOrEmpty()) return

                    mBinding.csPublicScreen.visibility = View.VISIBLE

                    mBinding.tvHowToOnPublicScreen.apply {
                        // Falls back to a fixed prompt when the server sends no tip.
                        text = bean.tip ?: "如何上电视"
                        EventTracker.trackView(mContext, -123L, 8)
                        setOnClickListener {
                            bean.tip_url?.let {
                                try {
                                    EventTracker.trackClick(mContext, -123L, 8)
                                    DeepLinkHandler.handleUri(bean.tip_url, null)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }

                    // Clears old messages so a reload, for example from StartChatEvent, replaces
                    // the list instead of appending to it.
                    mBinding.viewFlipper.removeAllViews()

                    // show_interval is used as the flip interval in milliseconds when positive.
                    // For example, 3000 gives 3000, and 0 or a negative value gives 5000.
                    if (bean.show_interval > 0) {
                        mBinding.viewFlipper.flipInterval = bean.show_interval.toInt()
                    } else mBinding.viewFlipper.flipInterval = 5000

                    val msgItems = mutableListOf<MsgItemBean>()

                    // Drops messages with null or blank text, which also keeps the !! in
                    // buildHighlightText's call below from throwing.
                    bean.msg_items.forEach {
                        if (!it.text.isNullOrBlank()) msgItems.add(it)
                    }

                    msgItems.forEach {
                        val item = LayoutInflater.from(mContext).inflate(R.layout.item_public_screen_msg, null)
                        val tvMsg = item.findViewById<TextView>(R.id.text_view)
                        // LinkMovementMethod is what delivers taps to the ClickableSpans that
                        // buildHighlightText adds.
                        tvMsg.movementMethod = LinkMovementMethod.getInstance()
                        val ivAvatar = item.findViewById<NetImageView>(R.id.avatar_img)

                        ivAvatar.loadAvatar(it.avatar)

                        EventTracker.trackView(mContext, -122L, 8)
                        // Tapping the avatar opens that message's schema when it has one; nothing
                        // happens when the schema is null.
                        ivAvatar.setOnClickListener { _ ->
                            it.schema?.let { action ->
                                try {
                                    EventTracker.trackClick(mContext, -122L, 8)
                                    DeepLinkHandler.handleUri(action, null)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }

                        tvMsg.text = buildHighlightText(it.text!!, it.hl_parts)
                        mBinding.viewFlipper.addView(item)
                    }
                }
            }
        })
    }

    private fun startGifs() {
        // Walks only the children the RecyclerView currently has attached, so items scrolled off
        // screen are not touched. An exception stops the loop at that child and is logged.
        try {
            for (i in 0 until mBinding.actionRecycleView.childCount) {
                val childAt = mBinding.actionRecycleView.getChildAt(i)
                val img = childAt.findViewById<NetImageView>(R.id.icon_img)
                val drawable = img.drawable
                if (drawable is GifDrawable) drawable.start()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Same walk as startGifs, but stops each GifDrawable instead of starting it.
     */
    private fun stopGifs() {
        try {
            for (i in 0 until mBinding.actionRecycleView.childCount) {
                val childAt = mBinding.actionRecycleView.getChildAt(i)
                val img = childAt.findViewById<NetImageView>(R.id.icon_img)
                val drawable = img.drawable
                if (drawable is GifDrawable) drawable.stop()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Called after the tabs load and on each onVisible. AudioPickupTimer and the role check both
     * gate it. An empty or failed result posts RefreshEvent(false). A non-empty list stores the
     * current time under LAST_PICK_RECOMMEND_TIME and opens the batch pickup dialog.
     */
    private fun requestRecommend() {
        if (!AudioPickupTimer.canRequestRecommend()) return

        if (!isOpenRecommend) return

        matchPresenter.loadRecommendList(mContext, object : ApiCallback<MutableList<MakeFriendsItemBean>>() {
            override fun onSuccess(t: MutableList<MakeFriendsItemBean>?) {
                super.onSuccess(t)
                if (null == t || t.isEmpty()) {
                    EventBus.getDefault().post(RefreshEvent(false))
                    return
                }

                PrefsStore.putLong("LAST_PICK_RECOMMEND_TIME", System.currentTimeMillis())
                this@MakeFriendsFragment.pickupDialog.show(t, { beans ->
                    // Tip: 总金额是否大于账户金额
                    var sumCost = 0
                    // Adds the diamonds of the chosen beans, counting null as 0. For example, 30,
                    // null and 50 give 80. With a balance of 60 the recharge dialog opens and the
                    // pickup dialog stays. With 100 the dialog closes and pickupBatch is sent with
                    // the beans' uids.
                    beans.forEach {
                        sumCost += (it.diamonds ?: 0)
                    }

                    if (sumCost > AccountManager.getDiamond()) {
                        this@MakeFriendsFragment.fragmentManager?.let { fg -> RechargeDialogs.show(fg) }
                    } else {
                        this@MakeFriendsFragment.pickupDialog.dismiss()
                        this@MakeFriendsFragment.matchPresenter.pickupBatch(mContext, beans.map { it.uid }, object : ApiCallback<UserInfo>() {
                            override fun onSuccess(t: UserInfo?) {
                                super.onSuccess(t)

                                // Stores the balance from the response wallet when present.
                                // RefreshEvent(false) is posted whether pickupBatch succeeds or
                                // fails.
                                t?.let { it.wallet?.let { wallet -> AccountManager.setDiamond(wallet.diamond) } }

                                EventBus.getDefault().post(RefreshEvent(false))
                            }

                            override fun onError(ex: ApiException?) {
                                super.onError(ex)
                                EventBus.getDefault().post(RefreshEvent(false))
                            }
                        })
                    }
                }, {
                    // The dialog's second callback also posts RefreshEvent(false), just as the
                    // empty and error paths do.
                    EventBus.getDefault().post(RefreshEvent(false))
                })
            }

            override fun onError(ex: ApiException?) {
                super.onError(ex)
                EventBus.getDefault().post(RefreshEvent(false))
            }
        })
    }

    private fun showGuideDelayed() {
        // Skipped when the switch is hidden. Posting to the title bar defers the measurement until
        // after layout. The guide is placed just below the title bar and hidden again after 5000
        // ms.
        if (AccountManager.isPickupSwitchHidden()) return
        mBinding.titleBar.post {
            titleHeight = mBinding.titleBar.top + mBinding.titleBar.height
            val lp = mBinding.ivPickUpSwitchGuide.layoutParams as CoordinatorLayout.LayoutParams
            lp.topMargin = titleHeight
            mBinding.ivPickUpSwitchGuide.visibility = View.VISIBLE
            mBinding.ivPickUpSwitchGuide.postDelayed({
                try {
                    mBinding.ivPickUpSwitchGuide.visibility = View.GONE
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }, 5000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchPickUpEvent(event: PickupSwitchEvent) {
        if (event.enabled) mBinding.ivPickUpSwitch.setImageResource(R.drawable.ic_open_pickup_switch)
        else mBinding.ivPickUpSwitch.setImageResource(R.drawable.ic_close_pickup_switch)
    }

    private fun updateSwitchIcon() {
        // 公屏和头部素材都请求完之后再去决定开关的展示
        if (!isFragmentVisible || !isRequestActionSuccess) return

        if (AccountManager.getUserRole() != 0) return

        if (AccountManager.isPickupSwitchOn()) {
            mBinding.ivPickUpSwitch.setImageResource(R.drawable.ic_open_pickup_switch)
        } else {
            showGuideDelayed()
            mBinding.ivPickUpSwitch.setImageResource(R.drawable.ic_close_pickup_switch)
        }
    }

    private fun fetchTabs() {
        // Loads page 1 with an empty parameter. A null response or an empty tab_list falls back to
        // a single NORMAL tab, and onError takes the same path through onSuccess(null). Each page
        // gets "type" and "nick". Only the first also gets the whole bean as "object". DISTANCE
        // tabs use the distance fragment.
        matchPresenter.loadMakeFriends(context, 1, "", object : ApiCallback<MakeFriendsBean>() {
            override fun onSuccess(value: MakeFriendsBean?) {
                val loadValue = if (null == value || value.tab_list.isNullOrEmpty())
                    MakeFriendsBean(null, null, false, arrayListOf(MakeFriendTab("推荐", "NORMAL")), null)
                else value

                loadValue.tab_list?.let { tab ->
                    tabs = tab
                    val pages = FragmentPagerItems.Creator(mContext)
                    val tabList = ArrayList<String>()
                    for (i in tab.indices) {
                        val tabName: String? = tab[i].tab_name
                        val tabType: String? = tab[i].tab_type
                        // The local tabType shadows the field, so the qualified name is needed.
                        // When several tabs match, the last one wins. When none match,
                        // currentPosition keeps its earlier value. For example, with tabs NORMAL,
                        // DISTANCE and NEW and the extra DISTANCE, the pager opens on index 1.
                        if (tabType == this@MakeFriendsFragment.tabType) {
                            currentPosition = i
                        }

                        val args = Bundle()
                        args.putString("type", tabType)
                        args.putString("nick", tabName)

                        if (i == 0) {
                            args.putParcelable("object", loadValue)
                        }

                        if (TextUtils.equals("DISTANCE", tabType)) {
                            pages.add(tabName, MakeFriendsDistanceFragment::class.java, args)
                        } else {
                            pages.add(tabName, MakeFriendsTabFragment::class.java, args)
                        }

                        tabName?.let { tabList.add(it) }
                    }

                    // The limit equals the tab count, so every tab page stays alive once created.
                    mBinding.viewPager.offscreenPageLimit = tab.size
                    mBinding.viewPager.adapter = PagerItemAdapter(childFragmentManager, pages.create())
                    TabIndicatorHelper.setup(
                        context, mBinding.indicator, mBinding.viewPager, tabList, false,
                        R.color.c7c7d8c, DensityUtil.dp2px(context, 4f).toFloat(),
                        R.color.c40000000, R.color.c7c7d8c, DensityUtil.dp2px(context, 15f).toFloat(),
                        DensityUtil.dp2px(context, 20f).toFloat(), Typeface.DEFAULT_BOLD
                    )

                    mBinding.viewPager.currentItem = currentPosition

                    // Runs only after the pager is set up, and only when a tab list exists.
                    requestRecommend()
                }

                // 处理右上角的入口
                loadValue.top_right_icon_entrance?.let { bean ->
                    mBinding.entranceFl.visibility = View.VISIBLE
                    if (TextUtils.equals(bean.animation_type, "SVGA")) {
                        mBinding.entranceImg.visibility = View.GONE
                        val svgaParser = SVGAParser(context)
                        svgaParser.parse(URL(bean.float_icon), object : SVGAParser.ParseCompletion {
                            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                                mBinding.entranceSvga.visibility = View.VISIBLE
                                mBinding.entranceSvga.setVideoItem(svgaVideoEntity)
                                mBinding.entranceSvga.startAnimation()
                            }

                            override fun onError() {
                                mBinding.entranceFl.visibility = View.GONE
                                mBinding.entranceSvga.clear()
                            }
                        })
                    } else {
                        mBinding.entranceImg.visibility = View.VISIBLE
                        mBinding.entranceSvga.visibility = View.GONE
                        mBinding.entranceImg.load(bean.float_icon)
                    }

                    mBinding.entranceFl.setOnClickListener {
                        DeepLinkHandler.handleUri(bean.schema_url ?: "", null)
                        bean.log_content_id?.let { id ->
                            EventTracker.trackClick(mContext, id.toLong(), 8, "", "",
                                bean.log_content_model ?: "")
                        }
                    }
                }
            }

            override fun onError(ex: ApiException?) {
                onSuccess(null)
            }
        })
    }

    private fun fetchTopActions() {
        // Success shows the row and replaces the items when top_tools is non-null. All three
        // callbacks set the flag. updateSwitchIcon is called from onComplete and onError.
        matchPresenter.loadTopActions(mContext, object : ApiCallback<FlowTopActionWrapperBean>() {
            override fun onSuccess(t: FlowTopActionWrapperBean?) {
                super.onSuccess(t)
                mBinding.actionRecycleView.visibility = View.VISIBLE

                t?.top_tools?.let { actionAdapter.setNewData(it) }

                isRequestActionSuccess = true
            }

            override fun onComplete() {
                super.onComplete()
                isRequestActionSuccess = true
                updateSwitchIcon()
            }

            override fun onError(ex: ApiException?) {
                super.onError(ex)
                isRequestActionSuccess = true
                updateSwitchIcon()
            }
        })
    }

    /**
     * Inner class, so it uses the fragment's binding, mContext and actionItemWidth. During convert
     * it remembers the title views of the voice and video match items so that updateMatchLabels
     * can rewrite their text later. Each view's tag keeps its original title for restoring.
     */
    inner class ActionAdapter : BaseQuickAdapter<FlowTopActionBean, DefaultViewHolder> {
        /**
         * These refer to the most recently bound voice and video title views; a rebind replaces
         * them.
         */
        private var voiceView: TextView? = null
        private var videoView: TextView? = null

        constructor(data: MutableList<FlowTopActionBean>) : super(R.layout.item_make_friend_action, data)

        /**
         * 根据匹配状态更新语音/视频速配入口的文字
         */
        fun updateMatchLabels(isStart: Boolean, bean: AVMatchBean?) {
            // When a match starts, the item for the matching type shows the matching text and the
            // other gets its title back from the tag. A null bean or an unknown type changes
            // nothing. When a match stops, both titles are restored. The literals are used only
            // when a tag is not a String.
            if (isStart) {
                when {
                    bean?.matchType.equals("VIDEO") -> {
                        voiceView?.text = voiceView?.tag as? String ?: "语音速配"
                        videoView?.text = "匹配中..."
                    }

                    bean?.matchType.equals("AUDIO") -> {
                        videoView?.text = videoView?.tag as? String ?: "视频速配"
                        voiceView?.text = "匹配中..."
                    }
                    else -> {
                    }
                }
            } else {
                videoView?.text = videoView?.tag as? String ?: "视频速配"
                voiceView?.text = voiceView?.tag as? String ?: "语音速配"
            }
        }

        override fun onBindViewHolder(holder: DefaultViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val root = holder.getView<LinearLayout>(R.id.item_root)
            val lp = root.layoutParams
            // Applied on every bind. The lazy width is fixed by the item count at the first bind.
            lp.width = actionItemWidth
        }

        override fun convertPayloads(helper: DefaultViewHolder, item: FlowTopActionBean?, payloads: MutableList<Any>) {
            // Handles the "SHOW_FREE_TAG" payload that onVisible sends. For items with a tip it
            // shows the tip image and hides csView, then after view_time ms (3000 when null)
            // clears the image and shows csView again. csView belongs to the fragment layout, so
            // every item with a tip toggles that one view.
            super.convertPayloads(helper, item, payloads)
            for (it in payloads) {
                if (it == "SHOW_FREE_TAG" && item?.tip != null) {
                    val iconImg = helper.getView<NetImageView>(R.id.icon_tip)
                    iconImg.visibility = View.VISIBLE
                    mBinding.csView.visibility = View.GONE
                    iconImg.loadImage(item.tip?.tip_pic, R.drawable.ic_free_default)

                    val delTime = item.tip?.view_time ?: 3000
                    iconImg.postDelayed({
                        iconImg.setImageBitmap(null)
                        iconImg.visibility = View.GONE
                        mBinding.csView.visibility = View.VISIBLE
                    }, delTime.toLong())
                }
            }
        }

        @SuppressLint("DefaultLocale")
        override fun convert(helper: DefaultViewHolder, item: FlowTopActionBean?) {
            // Tracks a view on every bind.
            item?.let { bean ->
                EventTracker.trackView(mContext, bean.cid, 8)

                val iconImg = helper.getView<NetImageView>(R.id.icon_tip)
                helper.setText(R.id.item_title_tv, bean.title)

                val titleTv = helper.getView<TextView>(R.id.item_title_tv)
                titleTv.text = bean.title
                // The tag holds the original title that updateMatchLabels restores after a match.
                titleTv.tag = bean.title

                if (bean.isVoiceMatch) {
                    voiceView = titleTv
                } else if (bean.isVideoMatch) {
                    videoView = titleTv
                }

                val userAvatar = helper.getView<NetImageView>(R.id.icon_img)
                // The cover loads after the view is laid out. A cover whose lowercased URL ends in
                // "gif" is loaded as a GIF, so startGifs and stopGifs can control it; "a.GIF", for
                // example, matches.
                userAvatar.post {
                    if (!bean.cover.isNullOrEmpty()) {
                        if (bean.cover?.lowercase()?.endsWith("gif") == true) {
                            userAvatar.loadGif(bean.cover, 0)
                        } else {
                            userAvatar.load(bean.cover)
                        }
                    } else {
                        userAvatar.load(bean.cover)
                    }
                }

                // Same timed tip display as the payload path, run on each full bind.
                bean.tip?.let {
                    iconImg.visibility = View.VISIBLE
                    mBinding.csView.visibility = View.GONE
                    iconImg.loadImage(it.tip_pic, R.drawable.ic_free_default)

                    val delTime = it.view_time ?: 3000
                    iconImg.postDelayed({
                        iconImg.setImageBitmap(null)
                        iconImg.visibility = View.GONE
                        mBinding.csView.visibility = View.VISIBLE
                    }, delTime.toLong())
                }
            }
        }
    }

    /**
     * Inserts the message in front of the flipper's children, then stops and restarts flipping.
     * Unlike the messages built in fetchPublicScreen, this avatar gets no click listener.
     */
    private fun addMessageView(item: MsgItemBean) {
        val messageView = LayoutInflater.from(mContext).inflate(R.layout.item_public_screen_msg, null)
        val tvMsg = messageView.findViewById<TextView>(R.id.text_view)
        tvMsg.movementMethod = LinkMovementMethod.getInstance()
        val ivAvatar = messageView.findViewById<NetImageView>(R.id.avatar_img)

        ivAvatar.loadAvatar(item.avatar)
        tvMsg.text = buildHighlightText(item.text!!, item.hl_parts)

        mBinding.viewFlipper.addView(messageView, 0)
        mBinding.viewFlipper.stopFlipping()
        mBinding.viewFlipper.startFlipping()
    }

    /**
     * 修改自定义文字的 text
     * @param text 要处理的文字
     * @param msgHighLightTextBeans 要修改的文字对应的BEAN
     */
    private fun buildHighlightText(text: String, msgHighLightTextBeans: List<MsgHighLightTextBean>?): SpannableString {
        // For each highlight part with text, it escapes that text so it matches literally and
        // finds every occurrence. When the part has a color, it adds a leading "#" if missing,
        // storing it back on the bean. For example, "FF5500" on "Alice" in "Alice sent a gift"
        // colors range 0 to 5. A parsed color of 0 adds no span. Any exception, such as an
        // unparsable color, returns plain text without spans.
        val spannableString: SpannableString
        try {
            spannableString = SpannableString(text)
            if (msgHighLightTextBeans.isNullOrEmpty()) return spannableString
            msgHighLightTextBeans.forEach { bean ->
                if (TextUtils.isEmpty(bean.text)) return@forEach
                val p = Pattern.compile(RegexUtils.escape(bean.text))
                val message = text
                val m = p.matcher(message)
                while (m.find()) {
                    if (!TextUtils.isEmpty(bean.color)) {
                        if (!bean.color!!.startsWith("#")) {
                            bean.color = "#${bean.color}"
                        }
                        val color = Color.parseColor(bean.color)
                        if (color != 0) {
                            spannableString.setSpan(object : ClickableSpan() {

                                override fun onClick(widget: View) {
                                    bean.schema?.let {
                                        try {
                                            EventTracker.trackClick(mContext, -122L, 8)
                                            DeepLinkHandler.handleUri(it, null)
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                        }
                                    }
                                }

                                // Colors the match and removes the underline that ClickableSpan
                                // draws by default.
                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = color
                                    ds.isUnderlineText = false
                                }

                            }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }

                // The emoji pass runs inside the per-part loop, so it only runs when the list has
                // at least one part with text. Each match becomes an ImageSpan scaled by 0.25 over
                // the emoji key.
                val emojiPattern = EmojiPattern.getPattern()
                val emojiMatcher = emojiPattern.matcher(text)

                while (emojiMatcher.find()) {
                    val begin = emojiMatcher.start()
                    val end = emojiMatcher.end()
                    val emojiKey = text.substring(begin, end)
                    EditTextEmojiHelper.getEmojiDrawable(context, emojiKey, 0.25f)?.let {
                        spannableString.setSpan(ImageSpan(it, ImageSpan.ALIGN_BOTTOM), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return SpannableString(text)
        }
        return spannableString
    }

    override fun onInvisible() {
        // Pauses what onVisible starts: action GIFs, the animator set and page tracking for the
        // current tab.
        super.onInvisible()
        stopGifs()
        animatorSet?.pause()
        reportTabSelected(currentPosition, false)
    }

    private fun reportTabSelected(pos: Int, selected: Boolean) {
        // Sends the current tab's name as "type"; with selected true it opens a page-start event,
        // otherwise a page-end event.
        if (pos >= 0 && null != tabs && tabs!!.isNotEmpty()) {
            val params = JSONObjectBuilder.build()
            params.put("type", tabs!![pos].tab_name)
            if (selected)
                EventTracker.trackPageStart(this, -10, 8, "", params.create().toString())
            else EventTracker.trackPageEnd(this, -10L, 8, "", params.create().toString())
        }
    }

    override fun onVisible() {
        // Retries the recommendation request, resends SHOW_FREE_TAG to every item so tips show
        // again (exceptions are ignored), starts tracking for the current tab and resumes the
        // animator set.
        super.onVisible()
        startGifs()
        requestRecommend()
        try {
            for (i in 0 until actionAdapter.itemCount) {
                actionAdapter.notifyItemChanged(i, "SHOW_FREE_TAG")
            }
        } catch (ex: Exception) {
        }

        reportTabSelected(currentPosition, true)

        animatorSet?.start()
    }

    private fun updateMatchEntrance(isStartingMatch: Boolean, matchBean: AVMatchBean?) {
        // 匹配入口不可见时不处理
        if (mBinding.matchEntranceCs.visibility != View.VISIBLE) return
        when {
            isStartingMatch == true -> {
                mBinding.matchLottieView.setAnimation("lottie_matching_entrance.json")
                mBinding.matchLottieView.playAnimation()
            }

            matchBean?.matchType == "VIDEO" -> {
                mBinding.matchLottieView.setAnimation("lottie_match_entrance_video.json")
                mBinding.matchLottieView.playAnimation()
            }

            matchBean?.matchType == "AUDIO" -> {
                mBinding.matchLottieView.setAnimation("lottie_match_entrance_voice.json")
                mBinding.matchLottieView.playAnimation()
            }
            else -> {
            }
        }
    }

    /**
     * Resets the slide and alpha, then loads the current and next avatar in a cycle. For example,
     * with 3 users and avatarIndex 2, users 2 and 0 are loaded and the index becomes 3, so the
     * next call loads users 0 and 1.
     */
    private fun updateMatchAvatars(beans: List<MatchUserBean>) {
        // 检查beans不为空
        if (beans.isEmpty()) return

        mBinding.matchAvatar.translationX = 0f

        val item1 = beans[avatarIndex % beans.size]
        val item2 = beans[(avatarIndex + 1) % beans.size]
        avatarIndex += 1
        mBinding.matchAvatar.loadWithPlaceholder(item1.avatar, R.drawable.ic_default_user_avatar_circle)
        mBinding.matchAvatarNext.loadWithPlaceholder(item2.avatar, R.drawable.ic_default_user_avatar_circle)
        mBinding.matchAvatar.alpha = 1f
    }

    /**
     * When the animation ends, it re-adds itself after removing all listeners, moves the avatars
     * on one step and restarts the set, so the set loops until paused. Reading the lazy property
     * at that point returns this same already-created listener.
     */
    private val animatorListenerValue: Animator.AnimatorListener by lazy {
        object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animatorSet?.removeAllListeners()
                animatorSet?.addListener(animatorListenerValue)
                updateMatchAvatars(matchList)
                animatorSet?.start()
            }
        }
    }
}
