/*
 * Shows a swipeable stack of recommended voice cards, loads them page by page from FateRepository
 * for the selected scene, and plays each card's audio through one lazily built AudioPlayer. Player
 * callbacks find the card's adapter position in playingPositions and post a payload update, so
 * only the duration and the play icon rebind. Swiping a card stops that card's audio, and the next
 * page is fetched when two cards remain. The top card may autoplay and, for non-female users,
 * start its animation after a delay. First-time non-female users see two chained guides before the
 * scene dialog; the dialog then either reloads with the chosen scene or resumes playback.
 */
package cn.lannenia.maybe.fate

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.MainApplication
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.AudioFateItem
import cn.lannenia.maybe.bean.AudioRecommendItemWrapper
import cn.lannenia.maybe.bean.AudioSceneItem
import cn.lannenia.maybe.dialog.SelectFateSceneDialog
import cn.lannenia.maybe.view.EmptyView
import cn.lannenia.maybe.view.swipecard.CardLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.account.UserSession
import core.kit.app.databinding.FragmentAudioFateBinding
import core.kit.app.ext.ScrollHelper
import app.ui.util.dp2px
import app.ui.util.showToast
import app.ui.util.trackClickEvent
import app.ui.util.trackViewEvent
import core.kit.app.fate.FateRepository
import deeplink.RouterUtils
import core.kit.app.widget.swipe.CardSwipeConfig
import core.kit.app.widget.swipe.CardSwipeHelper
import core.kit.app.widget.swipe.SwipeListener
import core.kit.app.widget.swipe.callback.CardSwipeCallback
import app.core.common.DensityUtil
import common.PrefsStore
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.im.audio.player.AudioFile
import app.core.im.audio.player.AudioPlayer
import app.core.im.audio.player.AudioPlayerContract
import app.core.base.fragment.BaseListFragment
import f.c.a.c_2
import pl.droidsonroids.gif.GifDrawable
import f.c.a.f_2
import pl.droidsonroids.gif.GifImageView

class AudioFateFragment : BaseListFragment<AudioFateItem, BaseViewHolder>() {
    /**
     * Set false once the scene dialog has been requested automatically, so a page-1 load and the
     * second guide's dismissal open it at most once per fragment instance.
     */
    private var needGuide = true
    /**
     * True while the scene dialog is open; convert checks it so the top card does not autoplay
     * behind the dialog.
     */
    private var requesting = false
    /**
     * True from when the first guide is scheduled until the second guide is dismissed. While true,
     * it blocks autoplay, the delayed animation and the automatic scene dialog on page 1.
     */
    private var guideShowing = false
    private var autoPlay = false
    /**
     * Seconds to wait before the top card's animation plays; a value of zero or less skips the
     * animation entirely.
     */
    private var autoPlayDelay = 5
    /**
     * When non-blank, a female user's tap on the callback button shows this text instead of
     * opening scene selection.
     */
    private var noTopicToast: String? = ""
    /**
     * Stays zero until the post in setupViews runs after rvList is laid out; showChangeCardGuide
     * also reads it.
     */
    private var tipTopOffset = 0
    private var selectedScene: AudioSceneItem? = null
    private var sceneItems: List<AudioSceneItem> = listOf()
    /**
     * Entries are keyed by voice_url and read back by the callback AudioFile's path. Example:
     * tapping play on position 0 with url U stores U→0, so a later onProgress for U rebinds item
     * 0.
     */
    private val playingPositions = mutableMapOf<String, Int>()
    private var cachedViews: HashMap<Int, View>? = null
    private val cardAdapter by lazy { CardAdapter(mutableListOf()) }
    private val playerListener = object : AudioPlayerContract.AudioPlayerListener {
        override fun onStart(audio: AudioFile?) {}
        // Marks the card as stopped with progress -1 and drops its entry; with progress of zero or
        // less, the duration text falls back to duration_ms. An unknown path passes position -1 on
        // to updatePlaying.
        override fun onComplete(audio: AudioFile?) {
            if (audio == null) {
                return
            }
            val position = playingPositions[audio.path]
            updatePlaying(false, -1, position ?: -1)
            playingPositions.remove(audio.path)
        }

        override fun onProgress(audio: AudioFile?, progressMs: Long) {
            if (audio == null) {
                return
            }
            val position = playingPositions[audio.path]
            updatePlaying(true, progressMs, position ?: -1)
        }
    }
    /**
     * Built on first use from appCompatActivity, so it must not be touched before onAttach has
     * assigned that field.
     */
    private val player by lazy {
        AudioPlayer(appCompatActivity).apply {
            setPlayListener(playerListener)
        }
    }

    /**
     * Builds the card stack. The swipe helper shares the list's data and config, the callback is
     * attached to recyclerView, and the layout manager receives the same callback and config.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val config = CardSwipeConfig()
        config.swipeListener = object : SwipeListener<AudioFateItem> {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, data: AudioFateItem?, position: Int) {
                // Stops playback only when the swiped card's own audio is playing, so audio from
                // another card keeps running.
                if (data != null && data.voice_url?.isNotBlank() == true && player.isPlaying(data.voice_url)) {
                    player.stop()
                }
                // Fetches the next page when exactly two cards are left, before the stack runs
                // out; onEmpty covers the case where it does run out.
                if (cardAdapter.itemCount == 2) {
                    loadMore()
                }
            }

            override fun onEmpty() {
                loadMore()
            }

            // Always allows the swipe, whatever the touch point or card.
            override fun canSwipe(viewHolder: RecyclerView.ViewHolder?, x: Float, y: Float, position: Int): Boolean {
                return true
            }
        }
        val cardSwipeHelper = CardSwipeHelper(recyclerView, data, config)
        val callback = CardSwipeCallback(cardSwipeHelper)
        val manager = CardLayoutManager(callback, config)
        callback.attachToRecyclerView(recyclerView)
        return manager
    }

    /**
     * Handles the three child ids registered by addOnClickListener at the end of convert.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = getItem(position) ?: return
        when (view.id) {
            R.id.card_view_header -> {
                item.user_info?.run {
                    RouterUtils.openUserProfile(uid)
                }
            }
            R.id.ll_callback -> {
                // Female users go to scene selection unless noTopicToast is non-blank, in which
                // case that text is shown instead. Other users first report the chat for the
                // card's record_id and then open a chat with the card's author.
                if (UserSession.isFemale()) {
                    trackClickEvent(-105, 12)
                    if (noTopicToast.isNullOrBlank()) {
                        RouterUtils.navigate("/me/select_audio_fate_scene", null)
                    } else {
                        showToast(noTopicToast!!)
                    }
                } else {
                    trackClickEvent(-104, 12)
                    item.user_info?.run {
                        FateRepository.reportChat(mContext, item.record_id, uid, this@AudioFateFragment)
                        RouterUtils.openChat(nick_name, "", im_account.accid, uid)
                    }
                }
            }
            R.id.iv_voice_play -> {
                trackClickEvent(-103, 12)
                // Acts as a toggle: tapping the playing card stops it. Otherwise the position is
                // stored before play, so the first progress callback can find the card.
                if (item.voice_url?.isNotBlank() == true && player.isPlaying(item.voice_url)) {
                    player.stop()
                } else {
                    item.voice_url?.run {
                        playingPositions[this] = position
                    }
                    player.play(item.voice_url, playerListener)
                }
            }
        }
    }

    /**
     * Requests one page for the selected scene, using 0 when none is chosen. Scenes, autoplay
     * settings and toast text are stored before the page reaches onLoadSuccess, so cards bound
     * from it read the new values.
     */
    override fun loadData(isFirst: Boolean, page: Int, isRefresh: Boolean) {
        FateRepository.loadRecommend(mContext, page, selectedScene?.id ?: 0L, this, object : ApiCallback<AudioRecommendItemWrapper>() {
            override fun onSuccess(data: AudioRecommendItemWrapper?) {
                super.onSuccess(data)
                // A null body is handled like an error: the empty view appears only if no cards
                // remain, and the load is reported as failed.
                if (data == null) {
                    updateEmptyState()
                    onLoadFailed()
                    return
                }
                binding.emptyView.hideEmpty()
                binding.tvTip.visibility = View.VISIBLE
                data.topic_items?.run {
                    sceneItems = this
                }
                // Any page with content may trigger the guide. It is called before the page-1
                // check below, so a guide that starts here sets guideShowing and holds back the
                // automatic scene dialog until the guide is dismissed.
                if (!data.content.isNullOrEmpty()) {
                    showFateGuide()
                }
                // Only page 1 applies the server's default topic, and it opens the scene dialog
                // once if no guide is running.
                if (page == 1) {
                    data.default_topic?.run {
                        selectedScene = this
                        binding.tvScene.text = selectedScene?.name.orEmpty()
                    }
                    if (!guideShowing && needGuide) {
                        showSceneDialog(true)
                        needGuide = false
                    }
                }
                autoPlay = data.auto_play
                autoPlayDelay = data.animation_start_seconds
                noTopicToast = data.no_topic_toast_msg
                onLoadSuccess(data.content, isFirst, data.has_next)
                updateEmptyState()
            }

            override fun onError(exception: ApiException?) {
                super.onError(exception)
                // Falls back to the generic network-error string when the exception or its message
                // is null.
                val message = exception?.message ?: getString(R.string.net_error)
                this@AudioFateFragment.showToast(message)
                updateEmptyState()
                onLoadFailed()
            }
        })
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * Paging happens only through the swipe listener calling loadMore.
     */
    override fun isLoadMoreEnabled(): Boolean = false

    override fun getHeaderCount(): Int = 0

    override fun createAdapter(): BaseQuickAdapter<AudioFateItem, BaseViewHolder> {
        return cardAdapter
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must be an AppCompatActivity, or the cast throws; player and the guides depend
        // on this field.
        appCompatActivity = activity as AppCompatActivity
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops any audio, including audio scheduled by autoplay.
        player.stop()
    }

    /**
     * Acts only when the list is empty. Clearing the map and stopping the player keeps later
     * callbacks from addressing cards that are gone.
     */
    private fun updateEmptyState() {
        if (data.size == 0) {
            playingPositions.clear()
            player.stop()
            binding.emptyView.showEmpty()
            binding.tvTip.visibility = View.INVISIBLE
        }
    }

    /**
     * View.post runs the change on the main thread's queue. Payload 257 makes convertPayloads
     * rebind only the duration and the play state, not the whole card. A progress of -1 from
     * onComplete is stored as is, so the text shows duration_ms again.
     */
    fun updatePlaying(isPlaying: Boolean, progressMs: Long, position: Int) {
        val voiceItem = getItem(position) ?: return
        recyclerView.post {
            voiceItem.is_playing = isPlaying
            voiceItem.current_duration = progressMs
            notifyItemChanged(position, 257)
        }
    }

    /**
     * Shown only to non-female users who have not yet stored the guide flag. Posting defers the
     * guide until after the current layout pass.
     */
    private fun showFateGuide() {
        if (!UserSession.isFemale() && !PrefsStore.getBoolean("HAS_SHOW_AUDIO_FATE_GUIDE")) {
            guideShowing = true
            binding.ivRefresh.post {
                showSceneChangeGuide()
            }
        }
    }


    /**
     * First of two chained guides; its dismissal starts showChangeCardGuide.
     */
    private fun showSceneChangeGuide() {
        val builder = f_2()
        builder.a(binding.ivRefresh)
        builder.a(183)
        builder.b(50)
        builder.a(object : f_2.b {
            override fun onDismiss() {
                showChangeCardGuide()
            }

            override fun a() {
            }
        })
        builder.a(SceneChangeGuide())
        val guide = builder.a()
        guide.a(appCompatActivity)
    }


    /**
     * Relies on rvList's measured height and tipTopOffset. For example, a height of 1200 px and a
     * tipTopOffset of 900 pass -300. Dismissal stores the shown flag, clears guideShowing and
     * opens any scene dialog that is still pending.
     */
    private fun showChangeCardGuide() {
        val offset = -dp2px(35)
        val builder = f_2()
        builder.a(binding.rvList)
        builder.a(183)
        builder.b(30)
        builder.d(offset)
        builder.e(offset)
        builder.c(-(binding.rvList.height - tipTopOffset))
        builder.a(object : f_2.b {
            override fun onDismiss() {
                guideShowing = false
                PrefsStore.putBoolean("HAS_SHOW_AUDIO_FATE_GUIDE", true)
                if (needGuide) {
                    showSceneDialog(true)
                    needGuide = false
                }
            }

            override fun a() {
            }
        })
        builder.a(CardChangeGuide())
        val guide = builder.a()
        guide.a(appCompatActivity)
    }

    private lateinit var binding: FragmentAudioFateBinding
    private lateinit var appCompatActivity: AppCompatActivity
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAudioFateBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root by the status bar height so the content starts below it.
        binding.root.setPadding(0, DensityUtil.getStatusBarHeight(mContext), 0, 0)
        setupViews()
        autoRefresh()
    }

    private fun setupViews() {
        val userId = arguments?.getLong("uid") ?: 0
        val isSelf = arguments?.getBoolean("is_myself") ?: false
        if (!UserSession.isFemale()) {
            trackViewEvent(-106, 12)
            binding.tvFateHistory.visibility = View.VISIBLE
            binding.tvFateHistory.setOnClickListener {
                trackClickEvent(-106, 12)
                RouterUtils.navigate("/me/audio_fate_history", null)
            }
        } else {
            binding.tvFateHistory.visibility = View.GONE
        }
        trackViewEvent(-101, 12)
        // A manual open passes autoShow false, so female users also get the dialog from this
        // button.
        binding.ivRefresh.setOnClickListener {
            trackClickEvent(-101, 12)
            showSceneDialog(false)
        }
        // Width is only known after layout. For example, if the width minus 70dp is 915 px,
        // tipTopOffset is 1305 px; multiplying before dividing keeps integer precision.
        binding.rvList.post {
            // offset scaled by a 915:1305 ratio, the tip sits 25dp below it
            tipTopOffset = (binding.rvList.width - dp2px(70)) * 1305 / 915
            (binding.tvTip.layoutParams as ConstraintLayout.LayoutParams).topMargin = tipTopOffset + dp2px(25)
        }
        binding.ivBack.setOnClickListener {
            appCompatActivity.finish()
        }
        // Both empty-view actions reload from the first page.
        binding.emptyView.setOnClickListener(object : EmptyView.OnRetryListener {
            override fun onAction() {
                autoRefresh()
            }

            override fun onRetry() {
                autoRefresh()
            }
        })

        ScrollHelper.applyHeight(mContext, ScrollHelper.getDisplayHeight(mContext) / 2)
    }

    /**
     * Automatic calls are skipped for female users; manual ones are not. If fragmentManager is
     * null, nothing changes. Otherwise audio stops, and requesting stays true until one callback
     * runs: choosing a scene reloads from page 1, and the other callback resumes the top card.
     */
    private fun showSceneDialog(autoShow: Boolean) {
        if (autoShow && UserSession.isFemale()) {
            return
        }
        val sceneManager = fragmentManager ?: return
        requesting = true
        player.stop()
        SelectFateSceneDialog.show(selectedScene?.id ?: 0L, sceneItems, sceneManager, {
            selectedScene = it
            binding.tvScene.text = selectedScene?.name ?: ""
            requesting = false
            autoRefresh()
        }, {
            requesting = false
            playFirstItem()
        })
    }

    /**
     * Restarts autoplay that convert held back while requesting was true; does nothing if that url
     * is already playing.
     */
    private fun playFirstItem() {
        if (autoPlay && data.size > 0) {
            val item = data[0] ?: return
            if (item.voice_url?.isNotBlank() == true && !player.isPlaying(item.voice_url)) {
                playingPositions[item.voice_url!!] = 0
                player.play(item.voice_url, playerListener)
            }
        }
    }

    /**
     * Plays the animation only if position 0's view still carries this item as its tag. convert
     * resets the tag on each bind, so a recycled view holding another card is left alone.
     */
    private fun refreshPlayingItem(item: AudioFateItem) {
        val view = mAdapter.getViewByPosition(0, R.id.iv_call_brother_lottie) as? LottieAnimationView ?: return
        if (item == view.tag) {
            view.visibility = View.VISIBLE
            view.playAnimation()
        }
    }


    inner class CardAdapter(data: MutableList<AudioFateItem>) : BaseQuickAdapter<AudioFateItem, BaseViewHolder>(R.layout.item_audio_fate, data) {
        /**
         * Read once when the adapter is created, not on each bind.
         */
        val isSelf = UserSession.isFemale()

        override fun convert(helper: BaseViewHolder, item: AudioFateItem?) {
            item ?: return
            // View events are tracked on every bind, so rebinds count again.
            this@AudioFateFragment.trackViewEvent(-102, 12)
            this@AudioFateFragment.trackViewEvent(-103, 12)
            item.user_info?.run {
                helper.setText(R.id.text_view_nick_name, nick_name)
                        .setText(R.id.text_view_hint, "${if (age > 0) age else 18} ${if (!constellation.isNullOrBlank()) "| ${item.user_info?.constellation}" else ""} ")
                helper.getView<NetImageView>(R.id.card_view_header)
                        .loadWithPlaceholder(avatar, R.drawable.ic_default_avatar)
            }
            // While playing, this shows progress; otherwise it shows the total length. Integer
            // division truncates, so 7500 ms shows as "7s".
            helper.setText(R.id.tv_duration, "${(if (item.current_duration > 0) item.current_duration else item.duration_ms) / 1000}s")
            //标签
            val tagView = helper.getView<NetImageView>(R.id.tv_tag)
            if (!item.tag_icon.isNullOrBlank()) {
                tagView.load(item.tag_icon)
                tagView.visibility = View.VISIBLE
            } else {
                tagView.visibility = View.GONE
            }
            val iconView = helper.getView<ImageView>(R.id.iv_call_brother)
            val self = isSelf
            val lottieView = helper.getView<LottieAnimationView>(R.id.iv_call_brother_lottie)
            if (self) {
                iconView.visibility = View.VISIBLE
                lottieView.visibility = View.GONE
                iconView.setImageResource(R.drawable.ic_btn_me_record_fate)
                this@AudioFateFragment.trackViewEvent(-105, 12)
                helper.setText(R.id.tv_callback, "我也要录")
            } else {
                iconView.visibility = View.INVISIBLE
                // The tag is read by refreshPlayingItem. Resetting listeners, animation and
                // progress stops a recycled view from carrying over another card's animation.
                lottieView.tag = item
                lottieView.visibility = View.VISIBLE
                lottieView.removeAllAnimatorListeners()
                lottieView.cancelAnimation()
                lottieView.progress = 0f
                this@AudioFateFragment.trackViewEvent(-104, 12)
                helper.setText(R.id.tv_callback, "去聊天")
            }
            //音频播放
            val playBtnView = helper.getView<GifImageView>(R.id.gif_playing).drawable as? GifDrawable
            if (item.is_playing) {
                playBtnView?.start()
                helper.getView<ImageView>(R.id.tv_play).setImageResource(R.drawable.bg_btn_sound_play_disable)
            } else {
                playBtnView?.stop()
                helper.getView<ImageView>(R.id.tv_play).setImageResource(R.drawable.bg_sound_play)
            }
            // Only the top card schedules autoplay and the delayed animation, and only while no
            // guide is showing; its alpha is also reset to full.
            if (helper.adapterPosition == 0) {
                if (!guideShowing) {
                    if (autoPlay) {
                        item.voice_url?.run {
                            if (isNotBlank() && !requesting) {
                                playingPositions[this] = helper.adapterPosition
                                // The position is recorded before the delayed play so the progress
                                // callbacks can locate this card.
                                player.playDelayed(200L, item.voice_url, playerListener)
                            }
                        }
                    }
                    if (!isSelf) {
                        if (autoPlayDelay > 0) {
                            iconView.postDelayed({
                                // only animate while this card is still on top
                                if (data.size > 0 && data[0] == item && helper.adapterPosition == 0) {
                                    refreshPlayingItem(item)
                                }
                            }, autoPlayDelay * 1000L)
                        }
                    }
                }
                helper.itemView.alpha = 1.0f
            }
            helper.addOnClickListener(R.id.ll_callback, R.id.iv_voice_play, R.id.card_view_header)
        }

        /**
         * Handles the 257 payload posted by updatePlaying by repeating only the duration and
         * play-state part of convert. Other payloads get no extra work here.
         */
        override fun convertPayloads(helper: BaseViewHolder, item: AudioFateItem?, payloads: MutableList<Any>) {
            super.convertPayloads(helper, item, payloads)
            payloads.forEach { payload ->
                if (payload == 257 && item != null) {
                    helper.setText(R.id.tv_duration, "${(if (item.current_duration > 0) item.current_duration else item.duration_ms) / 1000}s")
                    val playBtn = helper.getView<ImageView>(R.id.tv_play)
                    val playBtnView = helper.getView<GifImageView>(R.id.gif_playing).drawable as? GifDrawable
                    if (item.is_playing) {
                        playBtnView?.start()
                        playBtn.setImageResource(R.drawable.bg_btn_sound_play_disable)
                    } else {
                        playBtnView?.stop()
                        playBtn.setImageResource(R.drawable.bg_sound_play)
                    }
                }
            }
        }

    }


    companion object

    class SceneChangeGuide : c_2 {
        /**
         * Inflated with no parent, which is why the lint warning is suppressed; the layout params
         * of the XML root are therefore not applied.
         */
        @SuppressLint("InflateParams")
        override fun a(inflater: LayoutInflater): View {
            return inflater.inflate(R.layout.layout_guide_audio_scene_change, null)
        }

        override fun a(): Int {
            return 4
        }

        override fun b(): Int {
            return 0
        }

        override fun c(): Int {
            return 16
        }

        override fun d(): Int {
            return 48
        }

    }

    /**
     * Has the same shape as SceneChangeGuide, but is used by showChangeCardGuide with its own
     * layout and fixed values.
     */
    class CardChangeGuide : c_2 {
        @SuppressLint("InflateParams")
        override fun a(inflater: LayoutInflater): View {
            return inflater.inflate(R.layout.layout_guide_audio_card_change, null)
        }

        override fun a(): Int {
            return 2
        }

        override fun b(): Int {
            return 0
        }

        override fun c(): Int {
            return -18
        }

        override fun d(): Int {
            return 32
        }

    }
}
