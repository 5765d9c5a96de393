/*
 * Shows the chat settings screen: a header with three switches (auto pick-up, video receive, voice
 * receive), a list of price, pick-message and call-cover rows, and an optional beauty-settings
 * footer. The ChatSettingView callbacks bindSettings, showList, showEmpty and addBeautyItem fill
 * the header, list and footer. Each switch change goes straight to ChatSwitchApi. Success stores
 * the new value in UserSession, and failure flips the switch back. A price row opens a select
 * dialog, and the chosen option reaches presenter.postUpdatePrice either directly or after a
 * warning dialog. The fragment registers with BusRegistry in onViewCreated and unregisters in
 * onDestroyView.
 */
package app.chat.setting

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.account.UserSession
import app.base.list.BaseListFragment
import app.chat.guide.ConfirmClickListener
import app.core.main.dialog.DialogCallback
import app.chat.guide.DialogHolder
import app.chat.guide.GuideDialog
import app.chat.guide.PriceFormatter
import app.chat.session.call.CallSessionManager
import app.chat.setting.presenter.ChatSettingPresenter
import app.chat.setting.view.ChatSettingView
import app.core.common.ChatConfig
import app.core.common.DensityUtil
import app.core.common.PermissionUtils
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.common.permission.PermissionCallback
import app.event.AutoPickupEvent
import app.net.api.ChatSwitchApi
import app.ui.binding.IncludeLayoutItemEditBinding
import app.ui.binding.LayoutHeaderChatSettingBinding
import app.ui.util.BusRegistry
import app.ui.util.StringPair
import app.ui.util.dp2px
import app.ui.util.showToast
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.ChatSettingBean
import cn.lannenia.maybe.bean.ChatSettingItemWrapperBean
import cn.lannenia.maybe.bean.PriceConfig
import cn.lannenia.maybe.bean.PriceOption
import cn.lannenia.maybe.dialog.BaseDialog
import cn.lannenia.maybe.dialog.CommonSelectDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import deeplink.RouterUtils
import deeplink.RouteArgs
import ext.recycler.decoration.SpaceItemDecoration
import org.greenrobot.eventbus.EventBus

class ChatSettingFragment : BaseListFragment<ChatSettingPresenter, ChatSettingView, ChatSettingItemWrapperBean, BaseViewHolder>(), ChatSettingView {
    /**
     * Inflated once on first use and kept. bindSettings adds its root as the list header, and the
     * switch listeners' error paths reach into it to revert the switches.
     */
    private val headerBinding by lazy { LayoutHeaderChatSettingBinding.inflate(layoutInflater) }

    /**
     * Sends the new auto pick-up state to the server. Only on success does it post AutoPickupEvent
     * and store the value in UserSession, so local state follows the server.
     */
    private val pickUpListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { btn, check ->
            ChatSwitchApi.updatePickUpSwitch(mContext, check, this@ChatSettingFragment, object : ApiCallback<String?>() {
                override fun onSuccess(result: String?) {
                    EventBus.getDefault().post(AutoPickupEvent(check))
                    UserSession.setAutoPickupSwitch(check)
                }

                // Shows the server message, or the generic error string when the exception or its
                // message is null, and then undoes the user's toggle.
                override fun onError(e: ApiException?) {
                    showToast(this@ChatSettingFragment, e?.message ?: getString(R.string.server_error))
                    headerBinding.switcherPickUp.apply {
                        // The listener is detached before isChecked is flipped so that the revert
                        // does not fire this listener and send a second request. For example, the
                        // user turns the switch on (check = true), the request fails, and the
                        // switch silently returns to off before the listener is reattached.
                        setOnCheckedChangeListener(null)
                        isChecked = !check
                        setOnCheckedChangeListener(pickUpListener)
                    }
                }
            })
        }
    }

    /**
     * Same pattern as pick-up, with switch type "VIDEO". Success only updates UserSession and
     * posts no event.
     */
    private val videoReceiveListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { btn, check ->
            ChatSwitchApi.updateSwitch(mContext, "VIDEO", check, this@ChatSettingFragment, object : ApiCallback<String?>() {
                override fun onSuccess(result: String?) {
                    UserSession.setVideoChatSwitch(check)
                }

                override fun onError(e: ApiException?) {
                    showToast(this@ChatSettingFragment, e?.message ?: getString(R.string.server_error))
                    headerBinding.switcherVideoReceive.apply {
                        setOnCheckedChangeListener(null)
                        isChecked = !check
                        setOnCheckedChangeListener(videoReceiveListener)
                    }
                }
            })
        }
    }

    /**
     * Same pattern with switch type "VOICE" for audio calls. A failure reverts
     * switcherAudioReceive without re-triggering this listener.
     */
    private val audioReceiveListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { btn, check ->
            ChatSwitchApi.updateSwitch(mContext, "VOICE", check, this@ChatSettingFragment, object : ApiCallback<String?>() {
                override fun onSuccess(result: String?) {
                    UserSession.setAudioChatSwitch(check)
                }

                override fun onError(e: ApiException?) {
                    showToast(this@ChatSettingFragment, e?.message ?: getString(R.string.server_error))
                    headerBinding.switcherAudioReceive.apply {
                        setOnCheckedChangeListener(null)
                        isChecked = !check
                        setOnCheckedChangeListener(audioReceiveListener)
                    }
                }
            })
        }
    }

    override fun getPresenterClass() = ChatSettingPresenter::class.java

    override fun getViewClass() = ChatSettingView::class.java

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadInitialData()
    }

    /**
     * Pairs with the register call in onViewCreated, so the fragment stops receiving bus events
     * once its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        BusRegistry.instance.unregister(this)
    }

    /**
     * Refresh and load-more are off because the settings come as one fixed list, and reloadData
     * ignores its paging arguments.
     */
    override fun isRefreshEnabled() = false

    override fun isLoadMoreEnabled() = false

    /**
     * Puts 12dp of vertical space between the setting rows.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        val builder = SpaceItemDecoration.builder(mContext)
        builder.vertical()
        builder.space(DensityUtil.dp2px(mContext, 12f))
        return builder.build()
    }

    /**
     * Only the image child is handled. The adapter registers child clicks for it on call-cover
     * rows only. The click shows a confirm-only dialog with callCover.tips, or the built-in text
     * when the tips are missing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = getItem(position)
        when (view?.id) {
            R.id.iv_image -> {
                GuideDialog(mContext).apply {
                    setCancelVisible(false)
                    setConfirmText(getString(R.string.DL_ok))
                    setMessageText(item?.callCover?.tips ?: "上传拨打电话封面并通过审核后，可获得主动给男用户拨打电话的权益，上传的视频将在对方接电话的弹层中展示")
                    showDialog()
                }
            }
            else -> {}
        }
    }

    /**
     * Every part of the wrapper that is non-null acts, in order. priceConfig opens the price
     * dialog, callCover routes to its setting page with the cover as argument, and pickMessage
     * opens the message list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val item = getItem(position)
        item?.let {
            it.priceConfig?.let { price ->
                showPriceDialog(price)
            }
            it.callCover?.let { it ->
                RouterUtils.navigate("/me/call_cover_setting", RouteArgs.ofObject(it))
            }
            it.pickMessage?.let { pickMessage ->
                RouterUtils.navigate("/me/accost_message_list", null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        BusRegistry.instance.register(this)
    }

    /**
     * Adds the footer only when beauty is enabled and the tip is non-empty. A null or empty tip
     * skips the footer even when beauty is on.
     */
    override fun addBeautyItem() {
        val tips = ChatConfig.getBeautyTip()
        if (!ChatConfig.isBeautyEnabled() || tips.isNullOrEmpty()) return
        val binding = IncludeLayoutItemEditBinding.inflate(layoutInflater)
        // Footer entry that opens the video beauty settings
        SettingItemView(
            binding.root,
            itemName = "视频美颜设置",
            buttonText = "去设置",
            buttonTextSize = 16f,
            buttonVisible = true,
            buttonTextColor = R.color.text_color_primary_2_light
        ).setItemClickListener {
            // Beauty settings are refused while a voice-room call is active.
            if (CallSessionManager.getInstance().isInVoiceRoom()) {
                showToast(this@ChatSettingFragment, "您当前在语音房中，无法设置美颜")
            } else {
                // Asks for the camera permission. When it is granted, the beauty settings page
                // opens.
                PermissionUtils.requestPermissions(activity, object : PermissionCallback() {
                    override fun onResult(result: Boolean) {
                        super.onResult(result)
                        if (result) {
                            RouterUtils.navigate("/me/video_beauty_settings", null)
                        } else {
                            // After a denial it asks once more. Being granted then only shows a
                            // retry toast, while a second denial shows a dialog whose confirm
                            // opens the app's system settings.
                            activity?.let {
                                PermissionUtils.requestPermissions(it, object : PermissionCallback() {
                                    override fun onResult(result: Boolean) {
                                        if (result) {
                                            showToast(this@ChatSettingFragment, "请开启相机权限后重试")
                                        } else {
                                            GuideDialog(mContext).apply {
                                                setTitleText("请开启相机权限")
                                                setConfirmText("去设置")
                                                setConfirmListener(object : ConfirmClickListener {
                                                    override fun onConfirm() {
                                                        PermissionUtils.openAppSettings(this@ChatSettingFragment.mContext)
                                                    }
                                                })
                                                show()
                                            }
                                        }
                                    }
                                }, Manifest.permission.CAMERA)
                            }
                        }
                    }
                }, Manifest.permission.CAMERA)
            }
        }
        // The footer row spans the full width, is 60dp tall and has 20dp margins on each side.
        binding.root.setBackgroundResource(R.drawable.shape_solid_white_30_s12_btn)
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, dp2px(60)).apply {
            marginStart = dp2px(20)
            marginEnd = dp2px(20)
        }
        binding.root.layoutParams = params
        adapter.addFooterView(binding.root)
    }

    override fun onPageReady() {
        super.onPageReady()
        loadPage()
    }

    override fun showList(list: List<ChatSettingItemWrapperBean>) {
        setData(list, false, false)
    }

    override fun showEmpty() {
        showEmptyState()
    }

    /**
     * The refresh, pageStart and force arguments are ignored. Every reload asks the presenter for
     * the whole list.
     */
    override fun reloadData(refresh: Boolean, pageStart: Int, force: Boolean) {
        presenter.loadData()
    }

    override fun createAdapter(): BaseQuickAdapter<ChatSettingItemWrapperBean, BaseViewHolder> {
        return ChatSettingAdapter()
    }

    /**
     * Each row's texts and image come from whichever wrapper field is set. setGone(..., false)
     * hides the guide image on price and pick-message rows. Rows are recycled, so each branch sets
     * both texts and the image state.
     */
    class ChatSettingAdapter : BaseQuickAdapter<ChatSettingItemWrapperBean, BaseViewHolder>(R.layout.item_layout_chat_setting) {

        override fun convert(helper: BaseViewHolder, bean: ChatSettingItemWrapperBean?) {
            bean?.let {
                it.priceConfig?.let { price ->
                    helper.setText(R.id.tv_title, price.desc_tip)
                        .setText(R.id.tv_action, price.current_value_tip)
                        .setGone(R.id.iv_image, false)
                }
                it.pickMessage?.let { pickMessage ->
                    helper.setText(R.id.tv_title, pickMessage.title ?: "搭讪消息")
                        .setText(R.id.tv_action, "自定义")
                        .setGone(R.id.iv_image, false)
                }
                // Call-cover rows show the guide icon and register it for child clicks, which
                // leads into onItemChildClick.
                it.callCover?.let { callCover ->
                    helper.setText(R.id.tv_title, "拨打电话封面")
                        .setText(R.id.tv_action, "去上传")
                        .setVisible(R.id.iv_image, true)
                        .setImageResource(R.id.iv_image, R.drawable.ic_img_detail_guide)
                        .addOnClickListener(R.id.iv_image)
                }
            }
        }
    }

    /**
     * Renders an option by its name, giving an empty string when the data is not a PriceOption or
     * has no name.
     */
    private class PriceOptionFormatter: PriceFormatter {
        override fun format(data: Any?): String {
            return (data as? PriceOption)?.name ?: ""
        }
    }

    /**
     * Each switch takes the bean's value, falling back to UserSession when the bean or field is
     * null. isChecked is set before the listener is attached so that the initial state sends no
     * request. The pick-up row is hidden when UserSession's hide flag is on.
     */
    override fun bindSettings(bean: ChatSettingBean?) {
        headerBinding.csPickup.visibility = if (UserSession.isHidePickupOn()) View.GONE else View.VISIBLE
        headerBinding.switcherPickUp.apply {
            isChecked = bean?.auto_pick_up_switch ?: UserSession.isAutoPickupOn()
            setOnCheckedChangeListener(pickUpListener)
        }

        headerBinding.switcherVideoReceive.apply {
            isChecked = bean?.video_chat_switch ?: UserSession.isVideoChatOn()
            setOnCheckedChangeListener(videoReceiveListener)
        }

        headerBinding.switcherAudioReceive.apply {
            isChecked = bean?.audio_chat_switch ?: UserSession.isAudioChatSwitchOn()
            setOnCheckedChangeListener(audioReceiveListener)
        }
        // The header is added to the adapter on every call to this method.
        adapter.addHeaderView(headerBinding.root)
    }

    /**
     * Does nothing when the config has no options. Otherwise it pre-selects the first option whose
     * value contains current_value, and leaves the selection unset when none matches.
     */
    fun showPriceDialog(config: PriceConfig) {
        if (config.price_options.isNullOrEmpty()) {
            return
        }
        val dialog = CommonSelectDialog(mContext)
        dialog.setOptions(config.price_options, PriceOptionFormatter())
        val option = config.price_options.find { it.value.contains(config.current_value) }
        if (option != null) {
            dialog.setSelected(option)
        }
        dialog.setCancelVisible(false)
        // The help link is shown only when both the tip and the schema from the presenter are
        // present.
        if (!presenter.helpTip.isNullOrEmpty() && !presenter.helpSchema.isNullOrEmpty()) {
            dialog.setHelpVisible(true)
            dialog.setHelpText(presenter.helpTip)
            dialog.setHelpUrl(presenter.helpSchema)
        }
        dialog.setTitleText(CommonSelectDialog.DEFAULT_TITLE)
        dialog.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Keeps the dialog open on confirm, so a blank choice or a warning leaves it on screen. It
        // is dismissed explicitly only when the price is sent.
        dialog.setDismissOnConfirm(false)
        dialog.setCallback(object : DialogCallback {
            override fun onConfirm(result: Any?) {
                val dialogResult = dialog.getResult()
                // The dialog result is cast to StringPair. Blank text means nothing valid is
                // selected, and the method returns with the dialog still open.
                val resultStr = (dialogResult as StringPair).text as String
                if (resultStr.isBlank()) {
                    // 选中的价格为空
                    return
                }
                val selectedPosition = dialog.getSelectedPosition()
                // The selected index is used directly on price_options, which relies on the dialog
                // keeping the same order as the list passed to setOptions.
                val selectedPriceOption = config.price_options[selectedPosition.index]
                // An option with a warning tip shows a GuideDialog backed by PriceWarnListener,
                // and the price is not sent from this branch. An option without a tip closes the
                // dialog and sends the price.
                if (!selectedPriceOption.select_warn_tip.isNullOrBlank()) {
                    val warnDialog: BaseDialog = GuideDialog(mContext)
                    warnDialog.setMessageText(selectedPriceOption.select_warn_tip)
                    warnDialog.setTitleCenter(true)
                    warnDialog.setConfirmText(selectedPriceOption.warn_dialog_btn ?: getString(R.string.done))
                    warnDialog.setCloseVisible(true)
                    warnDialog.setCancelVisible(false)
                    warnDialog.setCallback(PriceWarnListener(selectedPriceOption))
                    warnDialog.showDialog()
                } else {
                    dialog.dismiss()
                    updatePrice(config.price_type, selectedPriceOption, config)
                }
            }

            override fun onCancel(dh: DialogHolder) {
            }

            override fun onToggle(check: Boolean) {
            }
        })
        dialog.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCloseVisible(true)
        dialog.showDialog()
    }

    /**
     * Hands the price type, chosen option and full config to the presenter.
     */
    fun updatePrice(priceType: String, priceOption: PriceOption?, config: PriceConfig) {
        presenter.postUpdatePrice(priceType, priceOption, config)
    }
}
