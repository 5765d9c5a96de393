/*
 * Shows a diamond recharge screen and runs its purchase flow. loadData fetches the goods wrapper,
 * retrying through RetryHandler, and bindWrapper fills the balance, the goods grid, the banners
 * and a countdown tip. A grid tap moves the selection in selectedGood. The recharge button opens
 * PayMethodDialog, whose chosen channel goes to startPay and then PayManager. A successful payment
 * sets paying and asks EventBusHelper to check the order. The check result arrives in
 * onOrderChecked, which clears paying and reloads on success. Registration with EventBusHelper
 * happens before the first load and is undone in onDestroyView.
 */
package cn.lannenia.maybe.my.recharge

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.base.view.banner.Banner
import cn.lannenia.common.image.NetImageView
import cn.lannenia.common.view.LoadingView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.BannerBean
import cn.lannenia.maybe.bean.ChargeRemindTipBean
import cn.lannenia.maybe.bean.DiamondGoodBean
import cn.lannenia.maybe.bean.DiamondGoodWrapper
import cn.lannenia.maybe.bean.PayMethodBean
import cn.lannenia.maybe.vip.PayException
import com.chad.library.adapter.base.BaseQuickAdapter
import app.account.UserSession
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import core.kit.app.dialog.PayMethodDialog
import app.core.feature.event.PaySuccessEvent
import deeplink.DeepLinkHandler
import deeplink.RouterUtils as PageRouter
import app.pay.EventBusHelper
import app.pay.GoodsCallback
import app.core.main.pay.PayManager
import app.ui.util.dp2px
import app.ui.util.showToast
import app.core.base.mvp.request.BaseRequest
import app.core.base.ui.BaseFragment
import app.core.common.ActivityManager2 as ActivityManagerUtil
import app.core.common.ParamsBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.common.stat.EventTracker
import core.kit.common.text.ColorClickSpan
import common.text.RichTextBuilder
import common.time.TimeFormatter
import com.fondesa.recyclerviewdivider.dividerBuilder
import app.core.common.json.JsonUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * 充值
 */
class RechargeFragment : BaseFragment(), GoodsCallback {

    /**
     * Set by grid taps and by bindWrapper. It stays null until the first response, so the recharge
     * button does nothing before the goods have loaded.
     */
    private var selectedGood: DiamondGoodBean? = null

    /**
     * Starts with an empty list. bindWrapper replaces the rows through setNewData.
     */
    private val goodAdapter = DiamondGoodAdapter(ArrayList())

    /**
     * Built on each recharge click and reused by the pay_suc event, so success tracking carries
     * the amount from the most recent click.
     */
    private var trackParams = ""

    /**
     * Taken from the latest response and handed to the dialog unchanged. It is null before the
     * first load.
     */
    private var payMethods: List<PayMethodBean>? = null
    private var paying: Boolean = false

    /**
     * Created in onViewCreated before the click listener is attached, so the listener never sees
     * it uninitialized.
     */
    private lateinit var payMethodDialog: PayMethodDialog
    /**
     * Drives the top tip countdown. It is replaced on every showRemindTip call and cancelled when
     * the view is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun onDestroyView() {
        // Detaching the adapter recycles every row, which stops the per-item discount timers.
        requireView().findViewById<RecyclerView>(R.id.rvShopList).adapter = null
        super.onDestroyView()
        // Cancelling here stops onTick and onFinish, which call requireView, from running once the
        // view is gone.
        countDownTimer?.cancel()
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        payMethodDialog = PayMethodDialog(mContext)
        // 选择支付方式
        requireView().findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            // The dialog receives the good itself together with the cached payMethods. Nothing is
            // shown when no good is selected.
            selectedGood?.let {
                payMethodDialog.show(it, payMethods, object : PayMethodDialog.OnSelectListener {
                    override fun onSelect(payChannel: String?) {
                        // A null or blank channel only shows a toast and never reaches startPay.
                        if (payChannel == null || payChannel.isBlank()) {
                            showToast("请先选择支付方式")
                            return
                        }
                        startPay(payChannel)
                    }
                })

                // 点击充值埋点
                val params = ParamsBuilder.create()
                params.put("amount", it.diamonds)
                params.put("from_activity", ActivityManagerUtil.getInstance().topActivity?.javaClass?.simpleName)
                // A session sex of 0 is sent as "2" and any other value as "1".
                params.put("sex", if (UserSession.getSex() == 0) "2" else "1")
                trackParams = params.build().toString()
                EventTracker.trackClick(mContext, -131, 6, "", trackParams, "")
            }
        }

        requireView().findViewById<LoadingView>(R.id.load_view).show()

        //商品
        val gridLayoutManager = GridLayoutManager(mContext, 3)

        // The divider, layout manager, adapter and tap handling are set up only while the fragment
        // has an activity.
        activity?.let {
            val builder = it.dividerBuilder()
            builder.asSpace()
            // Adds a plain 10dp gap between cells instead of a drawn line.
            builder.size(dp2px(10))
            val attacher = builder.build()
            attacher.addTo(requireView().findViewById<RecyclerView>(R.id.rvShopList))

            requireView().findViewById<RecyclerView>(R.id.rvShopList).layoutManager =
                gridLayoutManager

            requireView().findViewById<RecyclerView>(R.id.rvShopList).adapter = goodAdapter
            goodAdapter.setOnItemClickListener { _, _, position ->
                if (paying) {
                    return@setOnItemClickListener
                }
                goodAdapter.data.let { data ->
                    if (data.isNotEmpty()) {
                        var lastIndex = -1
                        var curIndex = -1
                        // One pass clears every flag except the tapped one and remembers the
                        // previously selected index. For example, with row 0 selected, a tap on
                        // row 2 gives lastIndex 0 and curIndex 2, so only those two rows are
                        // refreshed.
                        data.forEachIndexed { index, item ->
                            if (item.selected) lastIndex = index
                            item.selected = position == index
                            if (position == index) {
                                curIndex = index
                                selectedGood = item
                            }
                        }
                        goodAdapter.notifySelectionChanged(lastIndex, curIndex)
                    }
                }
            }
        }

        val rt = RichTextBuilder()
        rt.append("充值即默认同意")
        rt.append("《用户充值协议》")
        // Makes the agreement text tappable. A tap opens the recharge agreement through the web
        // route.
        rt.setClickSpan(
            object : ColorClickSpan(ContextCompat.getColor(mContext, R.color.color_ffc87d)) {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    PageRouter.navigate(
                        "/web/activity",
                        JsonUtils.wrapUrl(ApiUrls.Web.RECHARGE_AGREEMENT)
                    )
                }
            })
        requireView().findViewById<TextView>(R.id.tvRechargePrivacy).text = rt.build()
        // Without LinkMovementMethod the TextView would not pass taps to the click span.
        requireView().findViewById<TextView>(R.id.tvRechargePrivacy).movementMethod =
            LinkMovementMethod.getInstance()

        // Shows the balance cached in the session at once. bindWrapper overwrites it when the
        // server reports a positive amount.
        val wallet = UserSession.getUserInfo().wallet
        requireView().findViewById<TextView>(R.id.tvDiamondCount).text =
            wallet?.diamond?.toString() ?: ""
        // Registered before the first request so that order-check results reach onOrderChecked.
        EventBusHelper.getInstance().register(this)
        loadData()
    }

    private fun loadData() {
        val params = RequestParams.RequestParamsBuilder().build(mContext)
        // The loading view is hidden even when the response carries no data.
        val observer: ApiCallback<DiamondGoodWrapper> =
            object : ApiCallback<DiamondGoodWrapper>() {
                override fun onSuccess(data: DiamondGoodWrapper?) {
                    super.onSuccess(data)
                    data?.let {
                        bindWrapper(it)
                    }
                    requireView().findViewById<LoadingView>(R.id.load_view).hide()
                }
            }
        val request = ApiClient.getInstance().request(
            ApiUrls.DIAMOND_GOODS,
            params, GsonRequest(DiamondGoodWrapper::class.java)
        ).retryWhen(RetryHandler())
        BaseRequest.request(this, request, observer)
    }

    private fun bindWrapper(it: DiamondGoodWrapper) {
        // A zero or negative diamond count leaves both the displayed value and the session value
        // unchanged.
        if (it.diamond > 0) {
            requireView().findViewById<TextView>(R.id.tvDiamondCount).text =
                it.diamond.toString()
            UserSession.setDiamond(it.diamond)
        }

        payMethods = it.pay_methods
        // A null or empty goods list leaves the grid and selectedGood as they were.
        it.goods?.let { goods ->
            if (goods.isNotEmpty()) {
                // The first load, or a selection with an id of zero or less, picks the server's
                // default good, or else the first good.
                if (selectedGood == null || selectedGood!!.id <= 0L) {
                    var targetGood: DiamondGoodBean? =
                        goods.firstOrNull { good -> it.default_goods_id == good.id }
                    if (targetGood == null) {
                        targetGood = goods[0]
                    }
                    targetGood?.selected = true
                    selectedGood = targetGood
                } else {
                    // On a reload the previous choice is kept by id. For example, with previous id
                    // 5, new ids [3, 7] and default 7, the match fails and good 7 becomes
                    // selected.
                    var targetGood: DiamondGoodBean? =
                        goods.firstOrNull { good -> selectedGood?.id == good.id }
                    if (targetGood == null) {
                        targetGood = goods.firstOrNull { good -> it.default_goods_id == good.id } ?: goods[0]
                    }
                    targetGood?.selected = true
                    selectedGood = targetGood ?: goods[0]
                }
                // The selected flag is set on the new bean objects before they are handed over, so
                // the first bind already highlights the right cell.
                goodAdapter.setNewData(goods)
            }
        }
        // 设置 banners
        showBanners(it.ad_list)
        // 顶部引导充值文案
        showRemindTip(it.charge_remind_tip)
    }

    // 顶部引导充值文案
    @SuppressLint("SetTextI18n")
    private fun showRemindTip(chargeRemindTip: ChargeRemindTipBean?) {
        // 处于引导充值期
        if (chargeRemindTip == null || chargeRemindTip.left_seconds <= 0L) {
            // A missing tip or no remaining time hides the whole tip row.
            requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility =
                View.GONE
            return
        }

        requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility =
            View.VISIBLE
        // 设置文案和时间
        requireView().findViewById<TextView>(R.id.tv_tip).text =
            chargeRemindTip.tip_text ?: ""
        requireView().findViewById<TextView>(R.id.tv_tip_bold).text =
            chargeRemindTip.bold_remind_text ?: ""
        val tvCountDown = requireView().findViewById<TextView>(R.id.tv_count_down)
        // Sets the text right away so it does not stay empty until the first tick.
        tvCountDown.text = TimeFormatter.formatSeconds(chargeRemindTip.left_seconds.toInt())
        // Runs after layout so that the measured width is known. The tag marks the view as
        // widened, so later reloads do not add another 12dp each time.
        tvCountDown.post {
            // 加宽倒计时文本
            val width = tvCountDown.width
            if (width > 0 && tvCountDown.tag == null) {
                tvCountDown.setWidth(width + dp2px(12))
                tvCountDown.tag = true
            }
        }

        // 开始倒数
        countDownTimer?.cancel()
        // Converts seconds to milliseconds and ticks once per second. For example, left_seconds 90
        // counts down from 90000 ms.
        countDownTimer = object : CountDownTimer(chargeRemindTip.left_seconds * 1000, 1000) {
            override fun onFinish() {
                requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility =
                    View.GONE
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 89500 ms shows 89 seconds.
                val tickSeconds = millisUntilFinished / 1000
                requireView().findViewById<TextView>(R.id.tv_count_down).text =
                    TimeFormatter.formatSeconds(tickSeconds.toInt())
            }
        }
        countDownTimer?.start()
    }

    // 设置顶部轮播banner
    private fun showBanners(banners: List<BannerBean>?) {
        val tvBanner = requireView().findViewById<Banner>(R.id.banner)
        // Hidden first, so an empty or null list leaves no stale banner visible.
        tvBanner.visibility = View.GONE
        if (banners.isNullOrEmpty()) return
        tvBanner.visibility = View.VISIBLE
        tvBanner.setOnItemClickListener(object : Banner.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                // Exceptions thrown while handling a banner link are printed and swallowed, so a
                // bad link cannot crash the screen.
                try {
                    DeepLinkHandler.handleUri(banners[pos].link, null)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
        tvBanner.setData(banners)
        tvBanner.start()
    }

    private fun startPay(payChannel: String) {
        // Refuses a new payment while the previous order is still being checked.
        if (paying) {
            showToast("校验订单中，请稍后")
            return
        }
        selectedGood?.let {
            // A new PayManager is created for each attempt and charges the selected good by its
            // id. The id passed back in the callback is the one sent for order checking.
            PayManager(activity).pay(payChannel, it.id, object : PayManager.PayCallback {
                override fun onPayResult(payStatus: String?, message: String?, extraMessage: String?, id: Long) {
                    // TextUtils.equals accepts a null status. Only the exact string "success"
                    // counts as paid.
                    if (TextUtils.equals("success", payStatus)) {
                        EventTracker.trackEvent(mContext, "pay_suc", -132, 6, 1, "", trackParams, "")
                        // While paying is true, item taps and new payments are refused. Only
                        // onOrderChecked clears it on the success path.
                        paying = true
                        EventBusHelper.getInstance().checkOrder(mContext, id)
                    } else { // 失败或者取消
                        paying = false
                        // "cancel" produces the cancel toast. Any other status, including null,
                        // produces the failure toast.
                        showToast(
                            "支付${if (TextUtils.equals(payStatus, "cancel")) "取消" else "失败"}"
                        )
                        if (!TextUtils.equals(payStatus, "cancel")) {
                            // Builds the exception only to print its stack trace with the uid,
                            // status and messages. It is not thrown, and cancellations are not
                            // logged.
                            PayException("account(${UserSession.getUid()}),"
                                    + "result=" + payStatus
                                    + ",errorMsg=" + message + ",extraMsg=" + extraMessage).printStackTrace()
                        }
                    }
                }

                override fun onPayError(errorMsg: String?) {
                    // Errors raised before a result also release paying and fall back to the
                    // generic network message.
                    paying = false
                    showToast(errorMsg ?: getString(R.string.net_request_error))
                }
            })
        }
    }

    /**
     * Used with retryWhen. Each upstream error is mapped either to a delayed emission, which
     * triggers a resubscribe, or to an error, which ends the stream.
     */
    internal class RetryHandler : Function<Observable<Throwable>, ObservableSource<*>> {
        companion object RetryDelay : Function<Throwable, ObservableSource<*>> {
            override fun apply(throwable: Throwable): Observable<*> {
                return if (throwable is ApiException) {
                    // Retries as many times as ApiException occurs, waiting two seconds each time.
                    Observable.timer(2, TimeUnit.SECONDS)
                } else Observable.error<Any>(throwable)
            }
        }

        override fun apply(observable: Observable<Throwable>): ObservableSource<*> {
            return observable.flatMap<Any>(RetryDelay)
        }
    }

    /**
     * Binds goods cells. Each row's discount CountDownTimer is kept in the tag of tvDiscount so it
     * can be cancelled when the row is rebound or recycled.
     */
    class DiamondGoodAdapter(data: MutableList<DiamondGoodBean>?) :
        BaseQuickAdapter<DiamondGoodBean, DefaultViewHolder>(R.layout.item_diamond_good, data) {

        /**
         * Marks a selection-only refresh, so convertPayloads changes just the background.
         */
        private val selectPayload = "NOTIFY_SELECT"

        override fun onViewRecycled(holder: DefaultViewHolder) {
            // Without this, a recycled row's timer would keep writing into a view now showing
            // another good.
            super.onViewRecycled(holder)
            (holder.getView<View>(R.id.tvDiscount)?.tag as? CountDownTimer)?.cancel()
        }

        fun notifySelectionChanged(lastIndex: Int, curIndex: Int) {
            // Both indices must be non-negative. When no row was flagged before, lastIndex is -1
            // and no row is refreshed.
            if (lastIndex >= 0 && curIndex >= 0) {
                notifyItemChanged(curIndex, selectPayload)
                notifyItemChanged(lastIndex, selectPayload)
            }
        }

        override fun convertPayloads(helper: DefaultViewHolder, item: DiamondGoodBean?, payloads: MutableList<Any>) {
            super.convertPayloads(helper, item, payloads)
            // Only the first payload is examined. A matching payload updates the background
            // without running convert, which would restart the discount timer.
            if (payloads.size > 0) {
                val payload = payloads[0]
                if (payload is String && payload == selectPayload) {
                    item?.let {
                        helper.setBackgroundRes(R.id.rlSelect,
                            if (it.selected) R.drawable.bg_gradient_f172a7_3f2d6c else R.drawable.bg_2a1f49_radius_4
                        )
                    }
                }
            }
        }

        private fun bindDiscount(helper: DefaultViewHolder, item: DiamondGoodBean) {
            // An empty discount hides the label. Otherwise the static discount text is shown.
            if (TextUtils.isEmpty(item.discount)) {
                helper.setVisible(R.id.tvDiscount, false)
            } else {
                helper.setVisible(R.id.tvDiscount, true)
                    .setText(R.id.tvDiscount, item.discount)
            }
        }

        override fun convert(helper: DefaultViewHolder, item: DiamondGoodBean?) {
            item?.let {
                // The cell background follows the selected flag, so selection survives rebinding.
                helper.setText(R.id.tvShopPrice, it.price_show)
                    .setBackgroundRes(R.id.rlSelect,
                        if (it.selected) R.drawable.bg_gradient_f172a7_3f2d6c else R.drawable.bg_2a1f49_radius_4
                    )

                val tvDiscount = helper.getView<TextView>(R.id.tvDiscount)
                val tvRewardDiamond = helper.getView<TextView>(R.id.tvDiamondGift)
                val ivRewardDiamond = helper.getView<NetImageView>(R.id.ivDiamondGift)

                // A blank reward tip hides both its text and its background image.
                if (it.reward_diamond_tip.isNullOrBlank()) {
                    tvRewardDiamond.visibility = View.GONE
                    ivRewardDiamond.visibility = View.GONE
                } else {
                    tvRewardDiamond.visibility = View.VISIBLE
                    ivRewardDiamond.visibility = View.VISIBLE
                    tvRewardDiamond.text = it.reward_diamond_tip
                    // With no image URL the bundled drawable is used. The same drawable serves as
                    // the placeholder while a remote image loads.
                    if (TextUtils.isEmpty(it.reward_tip_bg_img)) {
                        ivRewardDiamond.setImageResource(R.drawable.bg_diamond_discount)
                    } else {
                        ivRewardDiamond.loadImage(
                            it.reward_tip_bg_img, R.drawable.bg_diamond_discount, null)
                    }
                }

                helper.setText(R.id.tvDiamondCount, it.diamonds.toString())
                // A positive remaining time starts a live countdown. Any timer left on a reused
                // holder is cancelled first so that only one drives the label.
                if (it.discount_left_seconds > 0) {
                    //启动定时器
                    (tvDiscount.tag as? CountDownTimer)?.cancel()
                    // item and it refer to the same bean here.
                    val countDownTimer = DiscountCountDownTimer(tvDiscount, item,
                        it.discount_left_seconds * 1000L,
                        1000, this, helper, it)
                    tvDiscount.tag = countDownTimer
                    countDownTimer.start()
                } else {
                    //关闭计时器
                    (tvDiscount.tag as? CountDownTimer)?.let { kindTimer ->
                        kindTimer.cancel()
                        tvDiscount.tag = null
                    }
                    bindDiscount(helper, it)
                }
            }
        }


        /**
         * Counts a row's discount down. Each tick writes the remaining seconds back into the bean,
         * so a later rebind restarts from the time left rather than the original value.
         */
        class DiscountCountDownTimer(private val discountTextView: TextView,
                                     private val item: DiamondGoodBean,
                                     millisInFuture: Long, countDownInterval: Long,
                                     private val adapter: DiamondGoodAdapter,
                                     private val helper: DefaultViewHolder,
                                     private val it: DiamondGoodBean) : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onFinish() {
                // When the timer ends, the label falls back to the static discount text, or is
                // hidden if there is none.
                adapter.bindDiscount(helper, item)
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Truncates to whole seconds. For example, 5400 ms gives 5.
                val tickSeconds = millisUntilFinished / 1000
                it.discount_left_seconds = tickSeconds.toInt()
                helper.setVisible(R.id.tvDiscount, true)
                // Prefixes the formatted remaining time with "限时".
                discountTextView.text = "限时" + TimeFormatter.formatSeconds(
                    it.discount_left_seconds)
            }
        }
    }

    /**
     * Every check result releases paying. Only a successful check broadcasts the success event
     * and reloads the balance and goods.
     */
    override fun onOrderChecked(success: Boolean) {
        paying = false
        if (success) {
            EventBus.getDefault().post(PaySuccessEvent())
            // Reloading refreshes the balance, and bindWrapper keeps the current selection by id.
            loadData()
        }
    }
}
