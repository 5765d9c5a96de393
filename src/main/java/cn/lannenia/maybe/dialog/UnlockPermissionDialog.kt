/*
 * Shows a bottom dialog where the user picks a VIP goods item and a pay channel, then pays through
 * Ping++. Goods load from VIP_GOODS_LIST when the view is created, with a retry two seconds after
 * each API error, and the first item is preselected. A tap on the buy view creates an order via
 * CREATE_ORDER, stores its orderId and passes the returned charge to Pingpp.createPayment, whose
 * outcome arrives in onActivityResult. A successful payment sets verifying and asks EventBusHelper
 * to check the order, and onOrderChecked clears the flag again. The EventBusHelper registration
 * lasts from view setup until dismissal.
 */
package cn.lannenia.maybe.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.view.LoadingView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.GoodBean
import cn.lannenia.maybe.bean.GoodListBean
import cn.lannenia.maybe.bean.OrderResult
import cn.lannenia.maybe.vip.PayException

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.work.route.provider.DialogFragmentProvider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pingplusplus.android.Pingpp

import app.core.base.mvp.request.BaseRequest
import app.core.common.ParamsBuilder
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.common.stat.EventTracker
import app.account.UserSession
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import app.chat.guide.ItemHost
import app.core.chat.event.MessageChangedEvent
import app.pay.EventBusHelper
import app.pay.GoodsCallback
import app.pay.PayCallback
import app.pay.PayWaySelector
import app.ui.util.dp2px
import app.ui.util.getColor
import app.ui.util.showToast

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import kotlinx.android.synthetic.main.dialog_unlock_permission.*

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

/**
 * Route target for the VIP unlock dialog; of the PayCallback and GoodsCallback overrides below,
 * only onOrderChecked has a body.
 */
@Route(path = "/me/unlock_vip")
class UnlockPermissionDialog : ItemHost(), PayCallback, GoodsCallback, DialogFragmentProvider {

    /**
     * Starts empty; showGoods replaces its data once the goods list arrives, and the click handler
     * changes the selected flags on those same GoodBean objects.
     */
    private val mAdapter = GoodAdapter(arrayListOf())
    /**
     * Created in initViews from the rgPayWay view; it must exist before the buy tap or createOrder
     * reads the selected channel.
     */
    private lateinit var mVipPayHelper: PayWaySelector
    /**
     * The host activity captured in initViews, used for tracking, request params and the order
     * check.
     */
    private lateinit var mContext: Activity
    /**
     * Null until goods load or an item is tapped; createOrder returns silently while it is null,
     * for example after the server sends an empty list.
     */
    private var selectedGood: GoodBean? = null
    /**
     * 是否正在校验订单，ping++ 充值成功后会回调 onActivityResult 接口，如果收到成功消息此字段置为 true
     * 当处于校验状态的时候，不再允许下一笔支付
     */
    private var verifying: Boolean = false
    /**
     * JSON text with amount and sex, rebuilt on each buy tap and reused as a tracking parameter
     * for the click and the pay_suc event.
     */
    private var payWay = ""

    /** 此次支付使用的订单 id */
    private var orderId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the frameless style is set here; width, height and bottom gravity are applied in
        // onResume, once the dialog window exists.
        setStyle(STYLE_NO_FRAME, R.style.MEDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_unlock_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun init(context: Context?) {
    }

    private fun initViews() {
        loadingView.show()//кружок закрутился
        // Needs rgPayWay from the synthetic view binding, so it can only run after the layout is
        // inflated, which is why initViews is called from onViewCreated.
        mVipPayHelper = PayWaySelector(rgPayWay, this)
        activity?.run {
            mContext = this
            EventTracker.trackView(this, -170L,   10)
            ivClose.setOnClickListener {
                EventTracker.trackClick(mContext, -173L,  10)
                dismiss()
            }
            tvPermission.setOnClickListener {
                // A null or blank channel stops the purchase before any tracking or request
                // happens.
                val pay = mVipPayHelper.getSelectedWay()
                if (pay.isNullOrBlank()) {
                    showToast("请先选择支付方式")
                    return@setOnClickListener
                }
                val payJson = ParamsBuilder.create()
                payJson.put("amount", selectedGood?.price)
                // A UserSession.getSex() of 0 is sent as "2", any other value as "1".
                payJson.put("sex", if (UserSession.getSex() == 0) "2" else "1")
                payWay = payJson.build().toString()
                EventTracker.trackClick(mContext, -171,   10, "", payWay, "")
                // createOrder checks verifying and selectedGood again, so a tap during
                // verification only shows a toast.
                createOrder()
            }
            val manager = GridLayoutManager(this, 3)
            dividerBuilder()
                .asSpace()
                .size(dp2px(10))
                .build()
                .addTo(rvShopList)
            rvShopList.layoutManager = manager
            rvShopList.adapter = mAdapter
            // Single selection: while verifying is true, taps are ignored so the goods being
            // checked cannot change; otherwise the tapped position becomes the only selected item
            // and selectedGood.
            mAdapter.setOnItemClickListener { _, _, position ->
                if (!verifying) {
                    mAdapter.data.forEachIndexed { index, g ->
                        g.selected = (index == position)
                        if (index == position) {
                            selectedGood = g
                        }
                    }
                    // Full refresh, because both the old and the new selection change their colors
                    // and backgrounds.
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Paired with the unregister call in onDismiss.
            EventBusHelper.getInstance().register(this@UnlockPermissionDialog)
            loadGoods(this)
        }
    }

    private fun loadGoods(context: Context) {
        val params = RequestParams.RequestParamsBuilder().build(context)
        // retryWhen resubscribes after an ApiException, so in this callback only onSuccess hides
        // the loading view, and it does so even when the result is null.
        BaseRequest.request(this, ApiClient.getInstance()
            .get(ApiUrls.VIP_GOODS_LIST, params, GsonRequest(GoodListBean::class.java))
            .retryWhen(RetryWhenHandler()), object : ApiCallback<GoodListBean>() {
            override fun onSuccess(result: GoodListBean?) {
                super.onSuccess(result)
                result?.run {
                    showGoods(this)
                }
                loadingView.hide()//остановить
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showGoods(bean: GoodListBean) {
        // Null goods leave the adapter untouched; an empty list also changes nothing, so no item
        // gets selected.
        val goods = bean.goods ?: return
        if (goods.isNotEmpty()) {
            // Preselect the first item so the buy tap works without a manual choice.
            selectedGood = goods[0]
            goods[0].selected = true
            mAdapter.setNewData(goods)
        }
    }

    /**
     * Clears verifying so that new orders and item taps are accepted again; on success the cached
     * user info is flagged VIP and a MessageChangedEvent is posted.
     */
    override fun onOrderChecked(success: Boolean) {
        verifying = false
        if (success) {
            UserSession.getUserInfo()?.vip = true
            EventBus.getDefault().post(MessageChangedEvent())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // createOrder starts the Ping++ payment from this fragment, so the payment outcome is
        // delivered here under this request code.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Missing extras end the handling silently and leave verifying unchanged.
                val extras = data.extras ?: return
                val result = extras.getString("pay_result")
                val errorMsg = extras.getString("error_msg")
                val extraMsg = extras.getString("extra_msg")
                if (TextUtils.equals("success", result)) {//если успешно
                    EventTracker.trackEvent(mContext, "pay_suc", -172,
                        10, 1, "", payWay, "")
                    // Set before checkOrder so that createOrder and the item click handler refuse
                    // new work while this order is checked. Only onOrderChecked or a
                    // non-OK/no-data activity result clears it again.
                    verifying = true
                    // 支付成功
                    EventBusHelper.getInstance().checkOrder(mContext, orderId)
                } else {
                    // 支付失败 或 支付取消
                    showToast("支付${if (TextUtils.equals(result, "cancel")) "取消" else "失败"}")
                    // A cancel only shows a toast; any other result that is not success is also
                    // logged, with the uid and the three extras, through a printed PayException.
                    if (!TextUtils.equals(result, "cancel")) {
                        val msg =
                            "account(${UserSession.getUid()}),result=$result,errorMsg=$errorMsg,extraMsg=$extraMsg"
                        PayException(msg).printStackTrace()
                    }
                }
            } else {
                // 支付失败
                verifying = false
                // A result code other than OK, or no data, counts as a failure and is logged with
                // the result code and the intent.
                showToast("支付失败")
                val msg =
                    "account(${UserSession.getUid()}),result code=$resultCode,date=${data?.toString() ?: "null"}"
                PayException(msg).printStackTrace()
            }
        }
    }

    override fun onGoodSelected(good: GoodBean) {
    }

    /**
     * 创建订单
     */
    private fun createOrder() {
        // Blocks a second order while the previous payment is being checked.
        if (verifying) {
            showToast("校验订单中，请稍后")
            return
        }
        val good = selectedGood ?: return
        val params = RequestParams.RequestParamsBuilder().build(mContext)
        val paramsBuilder = ParamsBuilder.create()
        // The channel is read again here, so it matches the radio choice at the moment of the tap;
        // goods_num is always 1.
        paramsBuilder.put("channel", mVipPayHelper.getSelectedWay())
        paramsBuilder.put("goods_id", good.id)
        paramsBuilder.put("goods_num", 1)
        BaseRequest.request(this, ApiClient.getInstance().post(ApiUrls.CREATE_ORDER, paramsBuilder.build().toString(),
            params, GsonRequest(OrderResult::class.java)),
            object : ApiCallback<OrderResult>() {
                override fun onSuccess(result: OrderResult?) {
                    super.onSuccess(result)
                    // A result without an order id stores 0, which replaces the initial -1;
                    // checkOrder later receives whatever is stored here.
                    orderId = result?.orderId ?: 0L//беру номер полученного ордера
                    // Opens the Ping++ payment screen with the server's charge; the outcome comes
                    // back in onActivityResult.
                    Pingpp.createPayment(this@UnlockPermissionDialog, result?.charge)
                }

                override fun onError(error: ApiException?) {
                    super.onError(error)
                    // Shows the server's message when there is one, and otherwise the generic
                    // request error string.
                    if (error != null && !TextUtils.isEmpty(error.message)) {
                        showToast(error.message!!)
                    } else {
                        showToast(R.string.request_data_error)
                    }
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Ends the EventBusHelper registration made in initViews.
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Makes the dialog full width, as tall as its content and anchored to the bottom each time
        // it resumes.
        dialog?.run {
            window?.run {
                val params = attributes
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params?.gravity = Gravity.BOTTOM
                attributes = params
            }
        }
    }

    override fun onPayWaySelected(way: String) {

    }

    /**
     * Uses the class name as the fragment tag; a null activity shows nothing.
     */
    override fun show(activity: AppCompatActivity?) {
        if (activity != null) {
            show(activity.supportFragmentManager,
                UnlockPermissionDialog::class.java.name)
        }
    }

    companion object {
        /**
         * Creates a new dialog and shows it under the same tag that show(activity) uses.
         */
        fun show(manager: FragmentManager) {
            UnlockPermissionDialog().show(
                manager,
                UnlockPermissionDialog::class.java.name
            )
        }
    }

    /** Retries the request after two seconds when the server answers with an API error. */
    class RetryWhenHandler : Function<Observable<Throwable>, ObservableSource<*>> {
        override fun apply(observable: Observable<Throwable>): ObservableSource<*> {
            // Each ApiException is mapped to a two-second timer whose emission makes retryWhen
            // resubscribe; any other throwable is passed on as an error and ends the request.
            return observable.flatMap(Function<Throwable, ObservableSource<*>> { throwable ->
                if (throwable is ApiException) {
                    Observable.timer(2, TimeUnit.SECONDS)
                } else {
                    Observable.error<Any>(throwable)
                }
            })
        }
    }

    class GoodAdapter(data: MutableList<GoodBean>?) :
        BaseQuickAdapter<GoodBean, DefaultViewHolder>(R.layout.item_vip_good, data) {
        /**
         * Colors and backgrounds for the two states, chosen per item in convert from its selected
         * flag.
         */
        private val selectedTextColor = getColor(mContext, R.color.color_f92f2f)
        private val unselectedTextColor = getColor(mContext, R.color.color_3da8fe)
        private val selectedBackground = R.drawable.btn_pay_vip_selected
        private val unselectedBackground = R.drawable.btn_pay_vip_unselected

        override fun convert(helper: DefaultViewHolder, item: GoodBean?) {//определяет цвета и видимость
            item ?: return
            // tvPerDayPrice first gets price_per_month; the price_per_day check below then either
            // replaces that text or hides the view.
            helper.setText(R.id.tvTitle, item.name).setText(R.id.tvPrice, item.price_show)
                .setText(R.id.tvPerDayPrice, item.price_per_month)
                .setTextColor(
                    R.id.tvTitle,
                    if (item.selected) selectedTextColor else unselectedTextColor
                )
                .setTextColor(
                    R.id.tvPrice,
                    if (item.selected) selectedTextColor else unselectedTextColor
                )
                .setTextColor(
                    R.id.tvPriceSymbol,
                    if (item.selected) selectedTextColor else unselectedTextColor
                ).setBackgroundRes(
                    R.id.flContainer,
                    if (item.selected) selectedBackground else unselectedBackground
                )
            // A price_per_day of "0.5", for example, is shown as ¥0.5/天.
            if (!item.price_per_day.isNullOrBlank()) {//не пустая строка и не состоит из пробелья
                helper.setVisible(R.id.tvPerDayPrice, true)//сделать видимым
                    .setText(R.id.tvPerDayPrice, "¥${item.price_per_day}/天")//добавили цену
            } else {
                helper.setGone(R.id.tvPerDayPrice, false)//если пустая, то не видимым
            }
            if (!TextUtils.isEmpty(item.discount)) {//если есть скидка то добавить, а если нет то нет.
                helper.setVisible(R.id.tvVipTagDesc, true)
                    .setText(R.id.tvVipTagDesc, item.discount)
            } else {
                helper.setGone(R.id.tvVipTagDesc, false)
            }
        }
    }
}
