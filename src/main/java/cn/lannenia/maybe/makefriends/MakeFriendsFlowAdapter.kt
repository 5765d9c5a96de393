/*
 * Binds make-friends list rows in a BaseQuickAdapter. Each row shows one of three things: a
 * full-row promotional banner, a mixed banner in place of the photos, or a profile card with
 * avatar, badges, signature, media grid, voice-room and online tags and statistics data. The event
 * handlers change the matching beans in data and call notifyItemChanged with a string payload, and
 * convertPayloads then redraws only the affected part instead of running convert. Adapter
 * positions are always the data index plus headerLayoutCount. playUnlockAnimation and
 * showPickupGift work on views fetched with getViewByPosition, so they only act on rows that are
 * currently attached.
 */
package cn.lannenia.maybe.makefriends

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.lannenia.common.bean.MediaItemBean
import cn.lannenia.common.image.NetImageView
import cn.lannenia.common.statistics.ETADLayout
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.MakeFriendsItemBean
import cn.lannenia.maybe.bean.UnlockDataBean
import cn.lannenia.maybe.view.VideoTagNetImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.account.UserSession
import app.event.AvatarDressEvent
import app.event.PickUpEvent
import app.event.UnlockMediaEvent
import deeplink.RouterUtils
import app.core.common.DensityUtil as DimenUtil
import app.core.common.DensityUtil
import app.core.common.ParamsBuilder
import app.core.common.stat.EventTracker
import lib.kit.ui.data.RouteParams

/**
 * 交友-流逝布局
 */
class MakeFriendsFlowAdapter(private val tabName: String? = "") :
    BaseQuickAdapter<MakeFriendsItemBean, BaseViewHolder>(R.layout.maybe_item_make_friends_list) {
    /**
     * Starts true and is only ever changed from true to false in disableRecommendPickUp, so the
     * clearing of recommend flags across the list can run at most once per adapter instance.
     */
    private var isRecommendPickUp: Boolean = true

    companion object {
        /**
         * These payload keys are passed to notifyItemChanged and matched in convertPayloads, where
         * each key selects which partial rebind runs.
         */
        private const val NOTIFY_PICK_UP: String = "NOTIFY_PICK_UP"
        private const val NOTIFY_IMAGE: String = "NOTIFY_IMAGE"
        private const val NOTIFY_PICK_UP_RECOMMEND: String = "NOTIFY_PICK_UP_RECOMMEND"
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, userInfoBean: MakeFriendsItemBean?) {
        //布局容器
        val eTADLayout: ETADLayout = helper.getView(R.id.maybe_wraped_layout)
        //头像
        val ivAvatar: NetImageView = helper.getView(R.id.avatarIv)
        //认证
        val ivAuth: NetImageView = helper.getView(R.id.ivAuth)
        //财富
        val ivWealth: NetImageView = helper.getView(R.id.ivWealth)
        //名称
        val tvName: TextView = helper.getView(R.id.tvName)
        //挑逗按钮
        val lottieUnLock: LottieAnimationView = helper.getView(R.id.lottieUnLock)
        //图片容器
        val imageContainer: FrameLayout = helper.getView(R.id.layout_medias_container)
        //签名文本
        val signature: TextView = helper.getView(R.id.tv_make_friends_signature)
        //广告banner
        val adBanner: NetImageView = helper.getView(R.id.maybe_item_make_friend_ad_banner)
        // Shown only for an isAlone launch, where it replaces the whole content; adBanner is used
        // instead for an isMix launch, inside the content container.
        val adBannerSingle: NetImageView = helper.getView(R.id.maybe_item_make_friend_ad_banner_single)
        //图片 + 签名 容器
        val mediasSignatureContainer: ConstraintLayout = helper.getView(R.id.maybe_layout_medias_signature_container)

        //语音房标签
        val voiceRoomTag: TextView = helper.getView(R.id.maybe_voice_room_tag)
        //语音房状态
        val inLiveStatus: ConstraintLayout = helper.getView(R.id.maybe_tag_live_status)
        //在房间
        val ivInLiveRoom: ImageView = helper.getView(R.id.maybe_tag_iv_in_room)
        //在麦上
        val ivOnMike: LottieAnimationView = helper.getView(R.id.maybe_tag_lav_on_mike)
        //状态标签
        val tagOnline: TextView = helper.getView(R.id.maybe_tag_online)

        // When the bean is null nothing is rebound, so a recycled holder keeps its previous
        // contents; only the click listeners at the end are registered.
        userInfoBean?.let { bean ->
            val launch = bean.launch
            // For an isAlone launch the view is recorded against the launch id and all of the
            // profile binding below is skipped.
            if (launch != null && launch.isAlone) {
                // 内容布局容器 - 隐藏
                EventTracker.trackView(
                    mContext,
                    launch.id.toLong(),
                    8
                )
                // Visibility is set explicitly in every branch because holders are recycled, and a
                // row that last showed a profile card must hide it here.
                mediasSignatureContainer.visibility = View.GONE
                adBanner.visibility = View.GONE
                imageContainer.visibility = View.GONE
                if (!launch.urlPath.isNullOrBlank()) {
                    adBannerSingle.visibility = View.VISIBLE
                    // A blank urlPath hides the single banner instead of loading, so an alone
                    // launch without an image shows neither content nor banner.
                    adBannerSingle.displayImage(launch.urlPath, R.drawable.maybe_icon_dfx)
                } else {
                    adBannerSingle.visibility = View.GONE
                }
            } else {
                // Both banners are reset to GONE first so that a recycled holder that last showed
                // an ad does not keep it; the mix branch then turns adBanner back on.
                mediasSignatureContainer.visibility = View.VISIBLE
                adBanner.visibility = View.GONE
                adBannerSingle.visibility = View.GONE
                // A mixed launch swaps the media grid for a banner, but the avatar, name, tags and
                // statistics below are still bound.
                if (launch != null && launch.isMix) {
                    EventTracker.trackView(
                        mContext,
                        launch.id.toLong(),
                        8
                    )
                    adBanner.visibility = View.VISIBLE
                    imageContainer.visibility = View.GONE
                    adBanner.displayImage(launch.urlPath, R.drawable.maybe_icon_dfx_banner)
                } else {
                    // The container is made visible here, but bindMediaGrid hides it again when
                    // the bean has no medias.
                    imageContainer.visibility = View.VISIBLE
                    //设置照片
                    bindMediaGrid(imageContainer, bean)
                }

                //基础信息
                ivAvatar.displayImage(bean.avatar, R.drawable.maybe_view_shape_round_e9ecf2)
                // A null or empty real_auth_pic hides the auth badge; otherwise the badge is shown
                // and loaded.
                if (TextUtils.isEmpty(bean.real_auth_pic)) ivAuth.visibility =
                    View.GONE else ivAuth.apply {
                    visibility = View.VISIBLE
                    displayUrl(bean.real_auth_pic)
                }
                if (TextUtils.isEmpty(bean.wealth_pic)) {
                    ivWealth.visibility = View.GONE
                } else {
                    ivWealth.visibility = View.VISIBLE
                    ivWealth.displayUrl(bean.wealth_pic)
                }
                tvName.text = bean.nick
                //签名
                if (bean.signature.isNullOrBlank()) {
                    signature.visibility = View.GONE
                } else {
                    signature.text = bean.signature
                    signature.visibility = View.VISIBLE
                }
                // A null user_tags becomes an empty string, so text left by a recycled holder is
                // cleared.
                helper.setText(R.id.tv_make_friend_option, bean.user_tags ?: "")
                // Listeners are removed and the animation is cancelled before the progress is set.
                // Otherwise an update listener added by playUnlockAnimation for another row could
                // fire on this recycled view and show a gift at the old position.
                lottieUnLock.removeAllAnimatorListeners()
                lottieUnLock.removeAllUpdateListeners()
                lottieUnLock.cancelAnimation()

                updatePickUpState(helper, bean, lottieUnLock)

                // Collects statistics parameters that are serialized into the layout's statistics
                // content at the end of binding. A getSex() of 0 maps to "2" and any other value
                // maps to "1".
                val et = ParamsBuilder.create()
                et.put("sex", if (UserSession.getSex() == 0) "2" else "1")
                et.put("tab", tabName)
                // The button is "chat" when the user is already picked up and "pick" otherwise.
                et.put("button", if (bean.pick_up) "chat" else "pick")
                // The live_status codes are "1" for on a seat, "2" for in the room but not on a
                // seat, and "0" for not in a voice room.
                if (bean.isVoiceLive) {
                    if (bean.isOnSeat) {
                        //麦上
                        ivInLiveRoom.visibility = View.GONE
                        ivOnMike.visibility = View.VISIBLE
                        inLiveStatus.setBackgroundResource(R.drawable.maybe_icon_tag_on_live_love)
                        et.put("live_status", "1")
                    } else {
                        //在房间
                        ivInLiveRoom.visibility = View.VISIBLE
                        ivOnMike.visibility = View.GONE
                        inLiveStatus.setBackgroundResource(R.drawable.maybe_view_shape_in_live)
                        et.put("live_status", "2")
                    }
                    inLiveStatus.visibility = View.VISIBLE
                    voiceRoomTag.text = bean.getLiveTag()
                } else {
                    inLiveStatus.visibility = View.GONE
                    //不在房
                    et.put("live_status", "0")
                }
                // The online_status code is "1" for online and "2" otherwise. The local text
                // returned here is only a fallback.
                val tagOnLineDesc = if (bean.isOnline) {
                    tagOnline.setTextColor(mContext.resources.getColor(R.color.color_1e1d1d_826469))
                    et.put("online_status", "1")
                    "在线"
                } else {
                    tagOnline.setTextColor(mContext.resources.getColor(R.color.color_CBC8C8_6d5e61))
                    et.put("online_status", "2")
                    "离线"
                }
                // A non-empty online_status_desc from the bean overrides the local online/offline
                // text.
                tagOnline.text =
                    if (bean.online_status_desc.isNullOrEmpty()) tagOnLineDesc else bean.online_status_desc

                // Tags the card with the user's uid for view statistics; the constant arguments
                // are passed as they stand.
                eTADLayout.setStatisticsInfo(bean.uid, 8, 0)
                eTADLayout.setStatisticsContent(bean.log_content_model, "", et.build().toString())
            }
        }
        // Registered even when the bean is null, so taps on the card and on the unlock button
        // reach the adapter's item child click listener.
        helper.addOnClickListener(R.id.maybe_wraped_layout, R.id.lottieUnLock)
    }

    /**
     * Shared by convert and the NOTIFY_PICK_UP payload. When pick_up is true, the Lottie is set to
     * its last frame (progress 1f) and the recommend flag is GONE. When pick_up is false, the
     * Lottie is set to frame 0 and the flag is visible only if recommend_pick_up is set. Nothing
     * is animated here; playUnlockAnimation does that.
     */
    fun updatePickUpState(helper: BaseViewHolder, bean: MakeFriendsItemBean, lottieUnLock: LottieAnimationView) {
        if (bean.pick_up) {
            lottieUnLock.progress = 1f
            lottieUnLock.visibility = View.VISIBLE
            helper.setGone(R.id.maybe_recommend_flag_iv, false)
        } else {
            lottieUnLock.progress = 0f
            lottieUnLock.visibility = View.VISIBLE
            if (bean.recommend_pick_up) {
                helper.setVisible(R.id.maybe_recommend_flag_iv, true)
            } else {
                helper.setGone(R.id.maybe_recommend_flag_iv, false)
            }
        }
    }

    /**
     * 设置拼图
     */
    fun bindMediaGrid(mediaGridContainer: FrameLayout, item: MakeFriendsItemBean) {
        // A null or empty media list hides the container and returns early, so views inflated by
        // an earlier bind stay in place, hidden.
        if (item.medias == null || item.medias!!.isEmpty()) {
            mediaGridContainer.visibility = View.GONE
            return
        }

        // Clearing the container before inflating keeps repeated binds (a full convert or
        // NOTIFY_IMAGE) from stacking grid layouts.
        mediaGridContainer.removeAllViews()
        mediaGridContainer.setTag(data)
        //默认显示布局
        mediaGridContainer.visibility = View.VISIBLE
        // Passing the container as root attaches the inflated grid directly into it.
        View.inflate(mContext, R.layout.maybe_merge_item_multi_imgs, mediaGridContainer)

        // 3. 给图片容器设置内容
        mediaGridContainer.post(object : Runnable {
            // Runs from the container's message queue after this bind returns, using the item
            // captured when the bind was made.
            override fun run() {
                val maxImageCount = 3
                // Caps the count at three. For example, 5 medias give 3 slots and 2 medias give 2.
                val targetImgCount = if (item.medias!!.size <= maxImageCount) item.medias!!.size else maxImageCount


                if (targetImgCount > 0) {
                    // Records one view event with the fixed id -104 for each grid population.
                    EventTracker.trackView(mContext, -104, 8)
                    val gridViewGroup = mediaGridContainer.findViewById<ViewGroup>(R.id.maybe_item_medias_grid_container)

                    // Children are matched to medias by index. A child that is null or not a
                    // VideoTagNetImageView is skipped, and slots beyond targetImgCount are left
                    // untouched.
                    for (i in 0 until targetImgCount) {
                        val childView = gridViewGroup.getChildAt(i)
                        // 目标控件为ImageView且数据未越界
                        if (i < item.medias!!.size && childView != null && childView is VideoTagNetImageView) {
                            // 3.1 显示图片
                            val imgView: VideoTagNetImageView = childView
                            val url = item.medias!![i].photoUrl
                            // The second argument is true while the media is still locked, that
                            // is, while unlock is false.
                            imgView.loadImage(url, !item.medias!![i].unlock)

                            // 3.2 刷新ImageView标签
                            imgView.setTagVisible(item.medias!![i].isVideo)
                            //语音房中不设置点击
                            if (!item.isVoiceLive) {
                                // A tap records a click with id -104 and opens the user's info
                                // page through the router using the item's uid.
                                childView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        EventTracker.trackClick(mContext, -104, 8)
                                        val mediaList: MutableList<MediaItemBean> = ArrayList()
                                        item.medias!!.forEach {
                                            mediaList.add(MediaItemBean(it.photoUrl, if (it.isVideo) it.videoUrl else "", it.resource_type))
                                        }
                                        RouterUtils.navigate("/me/info", RouteParams.ofUid(item.uid))
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Hides the recommend flag on the given row at once; a negative currentPosi skips this step.
     * On the first switch from true to false, it also clears recommend_pick_up on every bean that
     * has it and sends NOTIFY_PICK_UP_RECOMMEND for each of those rows. Later calls, or calls that
     * pass true, change nothing beyond the single-row hide.
     */
    fun disableRecommendPickUp(isRecommendPickUp: Boolean, currentPosi: Int) {
        if (currentPosi >= 0) {
            (getViewByPosition(currentPosi + headerLayoutCount, R.id.maybe_recommend_flag_iv) as? ImageView)?.visibility = View.GONE
        }

        if (this.isRecommendPickUp && !isRecommendPickUp) {
            this.isRecommendPickUp = isRecommendPickUp
            data.forEachIndexed { index, bean ->
                if (bean != null && bean.recommend_pick_up) {
                    bean.recommend_pick_up = false
                    if (index >= 0) {
                        notifyItemChanged(index + headerLayoutCount, NOTIFY_PICK_UP_RECOMMEND)
                    }
                }
            }
        }
    }

    /**
     * 跑出礼物
     */
    fun showPickupGift(bean: UnlockDataBean, position: Int) {
        // Without a gift image URL nothing is shown.
        if (bean.pickup_gift_image.isNullOrBlank()) return
        // The safe cast gives null when the row is not attached or the view has another type, and
        // every later call is then skipped through ?.
        val giftIv = getViewByPosition(position + headerLayoutCount, R.id.maybe_send_gift_container) as? NetImageView

        //显示礼物效果
        giftIv?.visibility = View.INVISIBLE
        giftIv?.displayWithListener(bean.pickup_gift_image, 0, object : NetImageView.LoadCallback {
            @SuppressLint("ObjectAnimatorBinding")
            override fun onLoadSuccess() {
                // x is minus half the screen width plus 45dp. On a 1080 px wide screen at density
                // 3, x = -(540 - 135) = -405 px, so the gift starts left of its resting place.
                val x = -(DensityUtil.getScreenWidth(mContext).toFloat() / 2 - DimenUtil.dpToPx(45))
                val tmpX = x
                val tmpY = x
                // The six translationX keyframes are spread evenly over the duration. The view
                // holds at x for the first four keyframes, moves to three quarters of x, and ends
                // at 0. For example, it holds at -405, moves to -303.75, and ends at 0.
                val moveY = ObjectAnimator.ofFloat(giftIv, "translationX", tmpX, tmpX, tmpX, tmpX, tmpY / 4 * 3, 0f)
                // Both scale animators grow the view from 0.4 to full size, hold it, and shrink it
                // back to 0.4 at the end.
                val sXAnim = ObjectAnimator.ofFloat(giftIv, "scaleX", 0.4f, 1f, 1f, 1f, 1f, 0.4f)
                val sYAnim = ObjectAnimator.ofFloat(giftIv, "scaleY", 0.4f, 1f, 1f, 1f, 1f, 0.4f)
                // The eleven alpha keyframes fade in, hold at full opacity, and fade out to 0 by
                // the end.
                val alpha = ObjectAnimator.ofFloat(giftIv, "alpha", 0f, 0.5f, 1f, 1f, 1f, 1f, 1f, 0.9f, 0.8f, 0.4f, 0f)

                val animatorSet = AnimatorSet()
                // All four animators run together over 1000 ms.
                animatorSet.play(sXAnim).with(sYAnim).with(moveY).with(alpha)
                animatorSet.duration = 1000
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        giftIv.visibility = View.VISIBLE
                    }

                    // Hidden at the end so the gift does not stay on the row.
                    override fun onAnimationEnd(animation: Animator?) {
                        giftIv.visibility = View.INVISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }
                })
                animatorSet.start()
            }

            // When loading fails, the view stays INVISIBLE and no animation runs.
            override fun onLoadFailed() {
            }
        })
    }

    /**
     * 播放据锁按钮动画
     */
    fun playUnlockAnimation(mUnlockBean: UnlockDataBean?, mUnlockPosition: Int) {
        // Finds the Lottie only for an attached row; if the row is not attached, nothing plays.
        val lotUnLock = getViewByPosition(headerLayoutCount + mUnlockPosition, R.id.lottieUnLock) as? LottieAnimationView
        lotUnLock?.let {
            it.visibility = View.VISIBLE
            // 播放图片动画
            it.playAnimation()
            // 监听图片动画进度
            it.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Once the Lottie passes half of its progress, the gift is shown a single
                    // time. All update listeners are then removed so the callback does not fire
                    // again on later frames.
                    val percents = animation.animatedValue as? Float ?: 0f
                    if (percents > 0.5f) {
                        //展示效果
                        mUnlockBean?.let { showPickupGift(it, mUnlockPosition) }

                        it.removeAllUpdateListeners()
                    }
                }
            })
        }

    }

    /**
     * 部分更新,不刷新整个item条目
     */
    override fun convertPayloads(helper: BaseViewHolder, itemData: MakeFriendsItemBean?, payloads: MutableList<Any>) {
        // Only the first payload is read. A payload that is not a string, or not a known key, does
        // nothing, and any further merged payloads are ignored.
        super.convertPayloads(helper, itemData, payloads)
        if (payloads.size > 0) {
            (payloads[0] as? String)?.let {
                when (it) {
                    NOTIFY_PICK_UP -> {
                        itemData?.let {
                            val lottieUnLock = helper.getView<LottieAnimationView>(R.id.lottieUnLock)
                            lottieUnLock?.let {
                                updatePickUpState(helper, itemData, lottieUnLock)
                            }
                        }
                    }
                    // Applies the same flag rule as updatePickUpState without touching the Lottie
                    // progress.
                    NOTIFY_PICK_UP_RECOMMEND -> {
                        itemData?.let {
                            if (itemData.pick_up) {
                                helper.setGone(R.id.maybe_recommend_flag_iv, false)
                            } else {
                                if (itemData.recommend_pick_up) {
                                    helper.setVisible(R.id.maybe_recommend_flag_iv, true)
                                } else {
                                    helper.setGone(R.id.maybe_recommend_flag_iv, false)
                                }
                            }
                        }
                    }
                    // Rebuilds the whole grid so that newly unlocked medias load without the
                    // locked state.
                    NOTIFY_IMAGE -> {
                        val imageContainer: FrameLayout = helper.getView(R.id.layout_medias_container)
                        itemData?.let {
                            bindMediaGrid(imageContainer, itemData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the first bean with the event's uid, stores the new pick state, and refreshes that row
     * through NOTIFY_PICK_UP. It then always passes event.isLast to disableRecommendPickUp with
     * -1, so no single row is hidden directly.
     */
    fun onPickUpEvent(event: PickUpEvent) {
        var currentPosi = -1
        for ((index, item) in data.withIndex()) {
            if (item != null && item.uid == event.uid) {
                currentPosi = index
                item.pick_up = event.isPicked
                break
            }
        }
        if (currentPosi >= 0) {
            //部分刷新
            notifyItemChanged(currentPosi + headerLayoutCount, NOTIFY_PICK_UP)
        }
        disableRecommendPickUp(event.isLast, -1)
    }

    /**
     * userId holds the matched data index, not a uid. The refresh passes no payload, so convert
     * rebinds the whole card.
     */
    fun onAvatarDressEvent(event: AvatarDressEvent) {
        var userId: Long = -1L
        for ((index, item) in data.withIndex()) {
            if (item != null && item.uid == event.uid) {
                userId = index.toLong()
                item.avatar_dress = event.dress
                break
            }
        }
        if (userId >= 0) {
            //部分刷新
            notifyItemChanged(userId.toInt() + headerLayoutCount)
        }
    }

    /**
     * A trendId of zero or less is ignored. In each row, every media with a matching trend_id is
     * unlocked, and the row gets a single NOTIFY_IMAGE refresh.
     */
    fun onMediaUnlockEvent(event: UnlockMediaEvent) {
        if (event.trendId <= 0) return
        data.forEachIndexed { index, it ->
            var userId: Long = -1L
            it?.medias?.forEach { media ->
                if (media.trend_id == event.trendId) {
                    media.unlock = true
                    userId = index.toLong()
                }
            }
            if (userId >= 0) {
                //部分刷新
                notifyItemChanged(userId.toInt() + headerLayoutCount, NOTIFY_IMAGE)
            }
        }
    }
}
