/*
 * Runs one purchase screen. It loads the goods list, retrying on API errors, then builds the
 * channel tabs, the goods picker and the pay-way picker from that list. The buy button is enabled
 * only while a good and a pay way are both selected. Pressing it creates an order, stores its id
 * in orderId and hands the charge to Pingpp. Pingpp's result comes back through onActivityResult,
 * and a success asks EventBusHelper to check that stored order. A confirmed check arrives in
 * onOrderChecked and closes the host. Registration with EventBusHelper starts in onViewCreated and
 * ends in onDestroyView.
 */
package app.pay

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.account.UserSession
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.core.base.ui.BaseFragment
import app.core.base.mvp.request.BaseRequest
import cn.lannenia.common.view.LoadingView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.GoodBean
import cn.lannenia.maybe.bean.GoodListBean
import cn.lannenia.maybe.bean.OrderResult
import cn.lannenia.maybe.vip.PayException
import com.pingplusplus.android.Pingpp
import app.core.common.ParamsBuilder
import app.core.common.toast.ToastUtil
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.common.stat.EventTracker
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class PayFragment : BaseFragment(), PayCallback, GoodsCallback {

    /**
     * The host sets this before the view is built. While it is null, neither the close button nor
     * a confirmed order can close anything.
     */
    var payCallback: UiCloseListener? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_pay
    }

    /**
     * These three fields stay null until the goods list arrives. Until then pay and canPay treat a
     * missing selector as no selection.
     */
    private var payWaySelector: PayWaySelector? = null
    private var goodsSelector: GoodsSelector? = null
    private var channelTabs: ChannelTabs? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a RESULT_OK with data carries a pay_result. When extras are missing, nothing
            // happens. A "cancel" result only shows a toast. Any other non-success result also
            // prints a PayException carrying the uid and Pingpp's error and extra messages.
            if (resultCode == RESULT_OK && data != null) {
                val extras = data.extras
                if (extras != null) {
                    val result = extras.getString("pay_result")
                    val errorMsg = extras.getString("error_msg") // 错误信息
                    val extraMsg = extras.getString("extra_msg") // 额外信息
                    if (TextUtils.equals("success", result)) {
                        EventBusHelper.getInstance().checkOrder(mContext, orderId)
                    } else {
                        ToastUtil.show(mContext, "" + if (TextUtils.equals(result, "cancel")) "" else "")
                        if (!TextUtils.equals(result, "cancel")) PayException("account(${UserSession.getUid()}),result=$result,errorMsg=$errorMsg,extraMsg=$extraMsg").printStackTrace()
                    }
                }
            } else {
                // Any other result code, or a RESULT_OK with no data, shows a toast and prints a
                // PayException with the code and the data.
                ToastUtil.show(mContext, "")
                PayException("account(${UserSession.getUid()}),result code=$resultCode,date=${data?.toString()
                        ?: "null"}").printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onViewCreated and releases the tabs built in
        // bindGoods.
        channelTabs?.release()
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { payCallback?.closeUI();EventTracker.trackClick(mContext, -162, 9) }

        requireView().findViewById<TextView>(R.id.tv_buy_button).setOnClickListener { pay();EventTracker.trackClick(mContext, -161, 9) }

        // The loading view stays visible until the goods request succeeds and onSuccess hides it.
        requireView().findViewById<LoadingView>(R.id.load_view).show()

        EventBusHelper.getInstance().register(this)

        loadGoods()
        EventTracker.trackView(mContext, -16, 9)
    }

    private fun loadGoods() {
        val params = RequestParams.RequestParamsBuilder().build(mContext)
        // RetryHandler resubscribes to the GET after each ApiException, so the loading view stays
        // up through the retries.
        BaseRequest.request(this, ApiClient.getInstance().get(ApiUrls.GOODS_LIST, params, GsonRequest(GoodListBean::class.java)).retryWhen(RetryHandler()),
                object : ApiCallback<GoodListBean>() {

                    override fun onSuccess(bean: GoodListBean?) {
                        super.onSuccess(bean)
                        bindGoods(bean)
                        requireView().findViewById<LoadingView>(R.id.load_view).hide()
                    }

                })
    }

    private fun pay() {
        // This repeats the guard in canPay, so a click that reaches pay without a good or a pay
        // way silently does nothing.
        if (goodsSelector?.selectedGood == null) return
        if (TextUtils.isEmpty(payWaySelector?.selectedWay)) return

        val params = RequestParams.RequestParamsBuilder().build(mContext)
        val builder = ParamsBuilder.create()
        builder.put("channel", payWaySelector?.selectedWay)
        builder.put("goods_id", goodsSelector?.selectedGood?.id)
        // The order is always for one unit of the selected good, charged through the selected
        // channel.
        builder.put("goods_num", 1)

        BaseRequest.request(this, ApiClient.getInstance().post(ApiUrls.CREATE_ORDER,
                builder.build().toString(),
                params, GsonRequest(OrderResult::class.java)),
                object : ApiCallback<OrderResult>() {

                    override fun onSuccess(result: OrderResult?) {
                        super.onSuccess(result)
                        // The id is kept for onActivityResult to check. A null result stores 0.
                        orderId = result?.orderId ?: 0L
                        // Pingpp starts the payment screen and returns to onActivityResult under
                        // REQUEST_CODE_PAYMENT.
                        Pingpp.createPayment(this@PayFragment, result?.charge)
                    }

                })
    }

    /**
     * This is 0 until an order is created, and each new order overwrites it.
     */
    private var orderId: Long = 0

    private fun canPay(): Boolean {
        return goodsSelector?.selectedGood != null && !TextUtils.isEmpty(payWaySelector?.selectedWay)
    }

    private fun bindGoods(bean: GoodListBean?) {
        // The tabs receive the list's items and the position tag passed in through
        // PayDialogFragment.show.
        channelTabs = ChannelTabs(mContext, requireView().findViewById(R.id.view_pager), requireView().findViewById(R.id.indicator), bean?.items, arguments?.getString("position") ?: "")
        // Both selectors call back into onGoodSelected and onPayWaySelected, which recompute
        // whether the buy button is enabled.
        goodsSelector = GoodsSelector(requireView().findViewById(R.id.goods_parent), bean?.goods, this)
        payWaySelector = PayWaySelector(requireView().findViewById(R.id.rg_pay_way), this)
        requireView().findViewById<TextView>(R.id.tv_buy_button).isEnabled = canPay()
    }

    override fun onGoodSelected(good: GoodBean) {
        requireView().findViewById<TextView>(R.id.tv_buy_button).isEnabled = canPay()
    }

    override fun onPayWaySelected(way: String) {
        requireView().findViewById<TextView>(R.id.tv_buy_button).isEnabled = canPay()
    }

    /**
     * Only a true check closes the host. A false one leaves the dialog open so the user can try
     * again.
     */
    override fun onOrderChecked(result: Boolean) {
        if (!result) return
        payCallback?.closeUI()
    }

    /**
     * Every error from the source goes through RetryDelay. An ApiException emits a timer after two
     * seconds, which resubscribes to the request. Any other throwable is passed on and ends the
     * request. For example, two ApiExceptions followed by a success make three requests about four
     * seconds apart overall.
     */
    @SuppressLint("CheckResult")
    class RetryHandler : Function<Observable<Throwable>, ObservableSource<*>> {
        override fun apply(observable: Observable<Throwable>): ObservableSource<*> {
            return observable.flatMap<Any>(RetryDelay.instance)
        }

        class RetryDelay : Function<Throwable, ObservableSource<*>> {
            override fun apply(t: Throwable): Observable<*> {
                return if (t is ApiException) Observable.timer(2L, TimeUnit.SECONDS)
                else Observable.error<Any>(t)
            }

            companion object {

                /**
                 * RetryDelay holds no state, so this one shared instance serves every retry.
                 */
                val instance = RetryDelay()

            }
        }

    }
}
