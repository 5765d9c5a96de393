/*
 * Shows a dialog listing the user's status switches, which it fetches from the server before
 * showing. The companion show() closes any existing instance, builds a new one and calls
 * requestStatus. requestStatus attaches the dialog to the fragment manager only after a usable
 * response arrives, and it caches that response in statusWrapper, which loadData then hands to the
 * base list dialog. Each row's switch sends its new state to the server and flips the cached
 * switch_status on success. Tapping a row's title or warning shows that row's desc in a TipDialog.
 */
package cn.lannenia.maybe.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.mvp.request.BaseRequest
import app.common.JSONObjectBuilder
import app.core.common.Logger
import common.PrefsStore
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.common.toast.ToastUtil
import common.time.TimeFormatter
import app.account.UserSession
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.ui.binding.DialogStatusSwitchBinding
import app.kit.main.dialog.BaseListDialog
import app.kit.main.dialog.TipDialog
import app.kit.main.event.StatusDialogEvent
import app.ui.util.dp2px
import app.ui.util.isOne
import app.ui.util.trackClickEvent
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.maybe.MainApplication
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.StatusSwitchBean
import cn.lannenia.maybe.bean.StatusSwitchBeanWrapper
import cn.lannenia.maybe.bean.StatusSwitchResultBean
import com.chad.library.adapter.base.BaseQuickAdapter
import ext.recycler.decoration.SpaceItemDecoration
import org.greenrobot.eventbus.EventBus

/**
 * 状态开关弹窗
 */
class StatusSwitchDialog : BaseListDialog<StatusSwitchBean, DefaultViewHolder>() {

    companion object {

        /**
         * Nothing is displayed here directly: the new instance only appears if the request in
         * requestStatus succeeds with a non-empty list. The previous instance is dismissed either
         * way.
         */
        fun show(fragmentManager: FragmentManager, isFromClickTab: Boolean) {
            var dialog: StatusSwitchDialog? =
                fragmentManager.findFragmentByTag(StatusSwitchDialog::class.java.name) as? StatusSwitchDialog
            // Any dialog already registered under the class-name tag is closed first, before its
            // replacement is requested under the same tag.
            dialog?.dismiss()
            dialog = StatusSwitchDialog()
            val bundle = Bundle()
            // The flag travels in the arguments bundle so that onCreate can read it back into
            // fromClickTab, including when the fragment is recreated.
            bundle.putBoolean("isFromClickTab", isFromClickTab)
            dialog.arguments = bundle
            dialog.requestStatus(fragmentManager, isFromClickTab)
        }
    }

    private lateinit var mBinding: DialogStatusSwitchBinding
    /**
     * Set by requestStatus just before show(); while it is null, loadData delivers nothing to the
     * list.
     */
    private var statusWrapper: StatusSwitchBeanWrapper? = null

    private var fromClickTab = false

    /**
     * Lazy, so every call to createAdapter returns this same adapter, whose rows convert binds.
     */
    private val listAdapter by lazy { ListAdapter(mutableListOf()) }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    /**
     * Paging arguments are ignored: the whole cached list is passed in one call, since refresh and
     * load-more are both disabled.
     */
    override fun loadData(isDataRefresh: Boolean, page: Int, isLoadMore: Boolean) {
        statusWrapper?.apply {
            onLoadSuccess(female_user_status_infos, false, false)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<StatusSwitchBean, DefaultViewHolder> {
        return listAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return SpaceItemDecoration.builder(mContext).apply {
            vertical()
            space(dp2px(12))
        }.build()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BaseDialogFragment)
        // Falls back to false when there are no arguments or the key is absent.
        fromClickTab = arguments?.getBoolean("isFromClickTab", false) ?: false
        enableStatusView(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DialogStatusSwitchBinding.inflate(inflater, container, false)
        mBinding.btnClose.setOnClickListener { v -> dismiss() }
        return mBinding.root
    }

    /**
     * The guide event is posted only for dialogs opened from a tab click. It fires at most once
     * per calendar day: the stored timestamp is checked with isToday and then overwritten with the
     * current time.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (fromClickTab) {
            if (!TimeFormatter.isToday(PrefsStore.getLong("LAST_SHOW_STATUS_DIALOG_GUIDE_DATE"))) {
                EventBus.getDefault().post(StatusDialogEvent())
                PrefsStore.putLong(
                    "LAST_SHOW_STATUS_DIALOG_GUIDE_DATE",
                    System.currentTimeMillis()
                )
            }
        }
    }

    override fun onItemChildClick(
        quickAdapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        super.onItemChildClick(quickAdapter, view, position)
        // Position indexes the base dialog's data. Only the two view ids registered in convert
        // reach this handler.
        val item = getData().get(position)
        when (view.id) {
            R.id.tv_status_switch_warning, R.id.tv_status_switch_name_and_hint -> {
                val desc = item.desc
                // Rows without a desc ignore the tap; rows with one show it in a centered,
                // non-cancelable tip that has only a confirm button.
                if (desc != null) {
                    TipDialog(mContext).also {
                        it.setMessageText(desc)
                        it.setMessageCenter(true)
                        it.setConfirmText("知道了")
                        it.setCancelVisible(false)
                        it.setCancelableFlag(false)
                        it.showDialog()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        trackClickEvent(this, -1800, 5)
        // Stretches the window to full width, wraps its height and centers it. The modified
        // attributes are assigned back so that the window applies them.
        if (dialog != null) {
            val window = dialog?.window
            val params = window?.attributes
            params?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
            window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableStatusView(true)
        initView()
    }

    /**
     * Always uses the application context and default request parameters. When a response arrives,
     * next_req_time is stored first (0 when absent), even if the dialog is then not shown. A null
     * response does nothing at all.
     */
    fun requestStatus(fragmentManager: FragmentManager, isFromClickTab: Boolean) {
        val requestMap = RequestParams.RequestParamsBuilder().build(MainApplication.getInstance())
        val request: BaseRequest = BaseRequest(MainApplication.getInstance(), this)
        val apiReq =
            ApiClient.getInstance().create(
                ApiUrls.FEMALE_STATUS_LIST,
                requestMap,
                GsonRequest(StatusSwitchBeanWrapper::class.java)
            )
        request.execute(apiReq, object : ApiCallback<StatusSwitchBeanWrapper>() {
            override fun onSuccess(item: StatusSwitchBeanWrapper?) {
                super.onSuccess(item)
                item?.also {
                    PrefsStore.putLong(
                        "NEXT_SHOW_STATUS_DIALOG_DATE",
                        it.next_req_time ?: 0L
                    )
                    // An empty or null list only logs a warning. For example, with isFromClickTab
                    // true, three items and can_show false, the timestamp is saved but no dialog
                    // appears.
                    if (!it.female_user_status_infos.isNullOrEmpty()) {
                        if (isFromClickTab) {
                            // Tab-click requests also need can_show to be exactly true; null
                            // counts as false.
                            if (it.can_show == true) {
                                statusWrapper = it
                                show(fragmentManager, StatusSwitchDialog::class.java.name)
                            }
                        } else {
                            statusWrapper = it
                            show(fragmentManager, StatusSwitchDialog::class.java.name)
                        }
                    } else {
                        Logger.warn("StatusSwitchDialog", "数据异常")
                    }
                }
            }
        })
    }

    /**
     * Inner class, so rows can use the dialog's mContext and pass the dialog itself to tracking
     * and requests.
     */
    inner class ListAdapter(data: MutableList<StatusSwitchBean>?) :
        BaseQuickAdapter<StatusSwitchBean, DefaultViewHolder>(
            R.layout.item_status_switch,
            data
        ) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: DefaultViewHolder, bean: StatusSwitchBean?) {
            val tvTitle = helper.getView<TextView>(R.id.tv_status_switch_name_and_hint)
            val statusSwitch = helper.getView<Switch>(R.id.switch_status)
            bean?.also {
                tvTitle.text = it.title
                // The old listener is removed before setting isChecked. Otherwise, binding a
                // recycled row would fire the previous row's listener and send a request for the
                // wrong item.
                statusSwitch.setOnCheckedChangeListener(null)
                // The checked state comes from the bean's switch_status on every bind.
                statusSwitch.isChecked = it.switch_status.isOne
                helper.setOnCheckedChangeListener(
                    R.id.switch_status,
                    object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(
                            buttonView: CompoundButton?,
                            isChecked: Boolean
                        ) {
                            // Without a control type the switch still moves on screen, but nothing
                            // is tracked or sent, and switch_status stays unchanged.
                            if (it.female_user_control_type.isNullOrEmpty()) {
                                return
                            }
                            trackClickEvent(
                                this@StatusSwitchDialog,
                                it.cid.toLong(),
                                5,
                                JSONObjectBuilder.build().put("state", if (isChecked) "open" else "close")
                                    .create().toString()
                            )
                            val requestMap = RequestParams.RequestParamsBuilder()
                            requestMap.put("female_user_control_type", it.female_user_control_type)
                            // The server receives "1" for on and "0" for off, taken from the
                            // switch's new state.
                            requestMap.put("switch_status", if (isChecked) "1" else "0")
                            val request: BaseRequest = BaseRequest(mContext, this@StatusSwitchDialog)
                            val apiReq =
                                ApiClient.getInstance().create(
                                    ApiUrls.SWITCH_STATUS,
                                    requestMap.build(mContext),
                                    HashMap<String, String>(),
                                    GsonRequest(StatusSwitchResultBean::class.java)
                                )
                            request.execute(apiReq,
                                object : ApiCallback<StatusSwitchResultBean>() {
                                    // The response's video and audio chat switches are copied into
                                    // UserSession, each only when present.
                                    override fun onSuccess(item: StatusSwitchResultBean?) {
                                        super.onSuccess(item)
                                        item?.apply {
                                            video_chat_switch?.apply {
                                                UserSession.setVideoChatSwitch(this)
                                            }
                                            audio_chat_switch?.apply {
                                                UserSession.setAudioChatSwitch(this)
                                            }
                                        }
                                        // XOR with 1 flips the cached value (1 becomes 0, 0
                                        // becomes 1), so a rebind of this row shows the state the
                                        // user just chose.
                                        it.switch_status = it.switch_status xor 1
                                    }

                                    // On failure only the error message is shown. switch_status is
                                    // left unchanged, so the next bind of this row restores the
                                    // previous checked state.
                                    override fun onError(e: ApiException) {
                                        super.onError(e)
                                        ToastUtil.show(mContext, e.message)
                                    }
                                })
                        }
                    })
            }
            // Registers both text views for child clicks, which are then delivered to
            // onItemChildClick with this row's position.
            helper.addOnClickListener(R.id.tv_status_switch_name_and_hint, R.id.tv_status_switch_warning)
        }
    }
}
