/*
 * Drives the chat settings screen. loadData fetches the settings, stores the help tip, help link
 * and item list, and tells the view what to show. postUpdatePrice sends one chosen price; on
 * success it writes the price into the given config and shows the stored list again. Both requests
 * cast the view to LifecycleOwner, so the view must implement it.
 */
package app.chat.setting.presenter

import androidx.lifecycle.LifecycleOwner
import app.chat.setting.view.ChatSettingView
import app.core.base.mvp.presenter.BasePresenter
import app.core.base.mvp.request.BaseRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.common.toast.ToastUtil
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.ChatSettingBean
import cn.lannenia.maybe.bean.ChatSettingItemWrapperBean
import cn.lannenia.maybe.bean.PriceConfig
import cn.lannenia.maybe.bean.PriceOption

/** Loads the chat settings from the backend and sends a new price. */
class ChatSettingPresenter : BasePresenter<ChatSettingView>() {
    /**
     * Set by the last successful load; null before one arrives or when the backend leaves them
     * out.
     */
    var helpTip: String? = null
    var helpSchema: String? = null
    /**
     * Kept so that a price change can redraw the list without loading again; empty until a load
     * succeeds.
     */
    private var items: List<ChatSettingItemWrapperBean> = emptyList()

    /** The switches first, then the rows (or the empty state), then the beauty entry. */
    fun loadData() {
        val params = RequestParams.RequestParamsBuilder().build(mContext)
        BaseRequest.request(
            mView as LifecycleOwner,
            ApiClient.getInstance().get(ApiUrls.CHAT_SETTING, params, GsonRequest(ChatSettingBean::class.java)),
            object : ApiCallback<ChatSettingBean>() {
                override fun onSuccess(bean: ChatSettingBean?) {
                    // If the view is gone when the answer arrives, the callback stops here and the
                    // stored fields stay as they were.
                    val view = mView ?: return
                    helpTip = bean?.help_tip
                    helpSchema = bean?.help_schema
                    items = bean?.items ?: emptyList()
                    view.bindSettings(bean)
                    // A null bean or missing items become an empty list, so the empty state shows;
                    // the beauty entry is added in either case.
                    if (items.isEmpty()) view.showEmpty() else view.showList(items)
                    view.addBeautyItem()
                }

                override fun onError(e: ApiException?) {
                    ToastUtil.show(mContext, e?.message ?: mContext.getString(R.string.server_error))
                    // On failure the screen falls back to its empty state after the toast, and the
                    // stored fields keep any earlier values.
                    mView?.showEmpty()
                }
            })
    }

    /** Sends the chosen price; once the backend keeps it, the row shows it. */
    fun postUpdatePrice(priceType: String, option: PriceOption?, config: PriceConfig) {
        // If there is no option, or the option has no value, nothing is sent.
        val value = option?.value ?: return
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("price_type", priceType)
        builder.put("value", value)
        BaseRequest.request(
            mView as LifecycleOwner,
            ApiClient.getInstance().get(ApiUrls.CHAT_PRICE, builder.build(mContext), GsonRequest(String::class.java)),
            object : ApiCallback<String?>() {
                override fun onSuccess(data: String?) {
                    // The config passed in is changed in place, with the option's name as its tip,
                    // and then the stored list is shown again.
                    config.current_value = value
                    config.current_value_tip = option.name
                    mView?.showList(items)
                }

                override fun onError(e: ApiException?) {
                    ToastUtil.show(mContext, e?.message ?: mContext.getString(R.string.server_error))
                }
            })
    }
}
