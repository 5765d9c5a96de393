/*
 * A non-cancelable dialog that shows a time-limited first-recharge offer, lets the user pick a
 * product tab and a pay channel, starts a payment and waits for an order check before it closes.
 * showFirstCharge must be called to open it. It starts the countdown, registers with
 * EventBusHelper and loads the background image, and that image's callback builds the goods panel
 * and wires the pay button. A pay tap fills payArgs for tracking, then pay() passes the selected
 * good to PayManager. A success result starts an order check whose outcome arrives in
 * onOrderChecked.
 */
package app.chat.guide

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.account.UserSession
import app.core.feature.event.PaySuccessEvent
import app.pay.EventBusHelper
import app.pay.GoodsCallback
import app.pay.PayCallback
import app.pay.PayWaySelector
import app.core.main.pay.PayManager
import app.ui.binding.RechargeGoodsBinding
import app.ui.util.showToast
import app.ui.util.trackClickEvent
import app.ui.util.trackViewEvent
import app.core.common.ActivityManager2 as ActivityManagerUtil
import app.common.JSONObjectBuilder
import app.core.common.stat.EventTracker
import common.time.TimeFormatter
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.FloatDialogBean
import cn.lannenia.maybe.bean.GoodBean
import cn.lannenia.maybe.vip.PayException
import org.greenrobot.eventbus.EventBus

/**
 * As a GoodsCallback it receives, in onOrderChecked, the verification result started by
 * EventBusHelper.checkOrder in pay().
 */
class FirstChargeGuideDialog(context: Context) : BaseDialog2(context), GoodsCallback {

    /**
     * The binding is created at construction, so showFirstCharge can use its views. onCreate
     * attaches its root as the content view.
     */
    private val binding = RechargeGoodsBinding.inflate(layoutInflater)
    private var countDownTimer: CountDownTimer? = null
    private var payWaySelector: PayWaySelector? = null
    /**
     * pay() charges the good held here. It comes from the chosen tab, or from dialog.trade_goods
     * when there are no tabs.
     */
    private var selectedGood: GoodBean? = null
    /**
     * Supplies the tab name and price for tracking. In single-good mode it stays null, so the
     * tracked amount is null.
     */
    private var selectedProduct: FloatDialogBean.GoodProductsBean? = null
    /**
     * It is assigned only in PayButtonListener.onClick, and pay() is called only from there, so it
     * is set before onPayResult reads it.
     */
    private lateinit var payArgs: JSONObjectBuilder
    private var isPaying = false

    init {
        // match parent width, wrap content height, centered
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Back presses and outside taps do not close the dialog. It closes only through ivClose,
        // the countdown ending, an image load failure or a verified order.
        setCancelable(false)
        // Until the background image loads, the recharge button just closes the dialog.
        // GoodsPanelBinder later replaces this listener with PayButtonListener.
        binding.ivRecharge.setOnClickListener { dismiss() }
        // Every close path passes through here, which cancels the timer and undoes the
        // EventBusHelper registration made in showFirstCharge.
        setOnDismissListener {
            countDownTimer?.cancel()
            EventBusHelper.getInstance().unregister(this)
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    /**
     * 支付或验证支付结果
     */
    private fun pay() {
        // Stays true from a successful payment until onOrderChecked reports the check, so repeat
        // taps during order verification only show a toast instead of starting a second payment.
        if (isPaying) {
            "校验订单中，请稍后".showToast()
            return
        }
        // Returns without a message when no good is chosen or when the context is not the
        // FragmentActivity that PayManager needs.
        if (null == selectedGood || mContext !is FragmentActivity) {
            return
        }
        // A null selection and an empty selection both count as no pay way chosen.
        if (payWaySelector?.getSelectedWay().isNullOrEmpty()) {
            "请先选择支付方式".showToast()
            return
        }
        PayManager(mContext as FragmentActivity).run {
            // The non-null assertions depend on the null and empty checks just above.
            pay(payWaySelector?.getSelectedWay()!!,
                selectedGood!!.id,
                object : PayManager.PayCallback {

                    override fun onPayResult(result: String?,
                                             error: String?,
                                             errorMsg: String?,
                                             orderId: Long) {
                        // Only the exact string "success" counts as paid. Any other result,
                        // including null, takes the failure branch.
                        if (TextUtils.equals("success", result)) {
                            /* 支付成功 */
                            isPaying = true
                            // The tracked parameters are the payArgs built on the most recent pay
                            // tap.
                            EventTracker.trackEvent(mContext, "pay_suc", -172, 10, 1, "",
                                payArgs.create().toString(), "")
                            // isPaying is set before this call, so taps made while the order is
                            // being verified are blocked until onOrderChecked clears the flag.
                            EventBusHelper.getInstance().checkOrder(mContext, orderId)
                        } else {
                            isPaying = false
                            /* 支付失败 */
                            "支付${if (TextUtils.equals("cancel", result)) "取消" else "失败"}".showToast()
                            // Only real failures are logged, as a printed PayException carrying
                            // the uid, the result and both error strings.
                            if (!TextUtils.equals("cancel", result)){
                                (PayException("account("+UserSession.getUid() +"),result=$result,errorMsg=$error,extraMsg=$errorMsg")).printStackTrace()
                            }
                        }
                    }

                    // When errorMsg is null, the toast falls back to a generic purchase-failure
                    // string resource.
                    override fun onPayError(errorMsg: String?) {
                        isPaying = false
                        (errorMsg ?: mContext.getString(R.string.fb4a_purchase_request_unknown_failure)).showToast()
                    }

                })
        }
    }

    /**
     * Does nothing for a null dialog or an offer with no time left. For example, left_seconds of 0
     * shows nothing.
     */
    fun showFirstCharge(dialog: FloatDialogBean.FirstChargeDialog?) {
        dialog?.apply {
            if (left_seconds <= 0) return
            show()
            // The no-op listener means selection changes are not pushed to this class. pay() reads
            // the chosen way on demand instead.
            payWaySelector = PayWaySelector(binding.rgPayWay, PayChannelNullListener())
            // Cancels any earlier timer so that a repeated call does not leave two countdowns
            // running.
            countDownTimer?.cancel()
            // Seconds are converted to milliseconds, with a tick every second. For example, 90
            // left_seconds gives a 90000 ms countdown.
            countDownTimer = FirstChargeCountdown(this, 1000L * left_seconds, 1000, this)
            countDownTimer?.start()
            // This registration is undone by the dismiss listener set in onCreate.
            EventBusHelper.getInstance().register(this@FirstChargeGuideDialog)
            // The goods panel and buttons are set up only once this image loads. A load failure
            // dismisses the dialog.
            binding.ivBg.loadImage(dialog_bg, 0, GoodsPanelBinder(this))
        }
    }

    /**
     * Every result clears isPaying; only a true result closes the dialog.
     */
    override fun onOrderChecked(result: Boolean) {
        // Clearing the flag on every result lets the user tap pay again after a failed check.
        isPaying = false
        if (result) {
            dismiss()
            // The success event goes to the default EventBus after the dialog closes.
            EventBus.getDefault().post(PaySuccessEvent())
        }
    }

    private inner class FirstChargeCountdown(dialog: FloatDialogBean.FirstChargeDialog,
                                             duration: Long,
                                             stride: Long,
                                             sourceDialog: FloatDialogBean.FirstChargeDialog
    ) : CountDownTimer(duration, stride) {

        /**
         * When the offer time runs out, the dialog closes even if a payment is in progress.
         */
        override fun onFinish() {
            dismiss()
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the partial second. For example, 59999 ms left is shown as 59
            // seconds.
            binding.tvDate.text = "限时福利${
                TimeFormatter.formatSeconds((millisUntilFinished / 1000).toInt())
            }后结束"
        }

    }

    /**
     * Satisfies PayWaySelector's constructor and ignores every callback.
     */
    private class PayChannelNullListener : PayCallback {

        override fun onGoodSelected(good: GoodBean) {
        }

        override fun onPayWaySelected(way: String) {
        }

    }

    /**
     * Runs once the background image finishes loading and fills the goods area according to
     * whether the offer has product tabs.
     */
    private inner class GoodsPanelBinder(private val dialog: FloatDialogBean.FirstChargeDialog) : NetImageView.LoadCallback {

        override fun onLoadFailed() {
            dismiss()
        }

        override fun onLoadSuccess() {
            val hasMultiGoods = !dialog.trade_good_products.isNullOrEmpty()
            if (hasMultiGoods) {
                binding.goodsCs.visibility = View.VISIBLE
                // Only as many products as there are tab views get a tab. For example, with 3 tab
                // views and 5 products, products 3 and 4 are skipped.
                val size = binding.goodsTabLl.childCount
                var hasSelected = false
                dialog.trade_good_products.forEachIndexed { index, item ->
                    if (index < size) {
                        val tab = binding.goodsTabLl.getChildAt(index) as? TextView
                        tab?.visibility = View.VISIBLE
                        tab?.text = item.tag_name
                        // Each product flagged as selected marks its own tab. selectedGood and the
                        // image end up with the last flagged product.
                        if (item.selected) {
                            hasSelected = true
                            selectedProduct = item
                            selectedGood = item.trade_goods
                            binding.goodsImageIv.setImageUrl(item.bg_img)
                            tab?.isSelected = true
                        } else {
                            tab?.isSelected = false
                        }
                        tab?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                JSONObjectBuilder.build().run {
                                    put("tab", item.tag_name ?: "")
                                    create().toString()
                                }.apply {
                                    trackClickEvent(this@FirstChargeGuideDialog, actionId = -2822,
                                        eventType = 10, intendEventParam = this)
                                }
                                // A tap turns the selection off on every other tab and on for the
                                // tapped one.
                                for (i in 0 until size) {
                                    (binding.goodsTabLl.getChildAt(i) as? TextView)?.isSelected = i == index
                                }
                                selectedProduct = item
                                selectedGood = item.trade_goods
                                // After layout, the view's current size is written into its
                                // layoutParams before the new URL loads, which keeps the view at
                                // that size while the image changes.
                                binding.goodsImageIv.post{
                                    binding.goodsImageIv.layoutParams.width = binding.goodsImageIv.width
                                    binding.goodsImageIv.layoutParams.height = binding.goodsImageIv.height
                                    binding.goodsImageIv.setImageUrl(item.bg_img)
                                }
                            }
                        })
                    }
                }
                // When no product is flagged, the first one is chosen. The list cannot be empty
                // here because hasMultiGoods was true.
                if (!hasSelected) {
                    dialog.trade_good_products[0].run {
                        selectedProduct = this
                        selectedGood = trade_goods
                        binding.goodsImageIv.setImageUrl(bg_img)
                        (binding.goodsTabLl.getChildAt(0) as? TextView)?.isSelected = true
                    }
                }
            } else {
                // Without tabs, a view event is tracked, the offer's single good becomes the
                // purchase and the tab area is hidden.
                trackViewEvent(this@FirstChargeGuideDialog, actionId = -281, eventType = 10)
                selectedGood = dialog.trade_goods
                binding.goodsCs.visibility = View.GONE
            }
            binding.tvDate.visibility = View.VISIBLE
            binding.ivRecharge.visibility = View.VISIBLE
            // ic_recharge_btn is the fallback shown for the button image.
            binding.ivRecharge.loadWithPlaceholder(dialog.dialog_btn, R.drawable.ic_recharge_btn)
            binding.ivClose.visibility = View.VISIBLE
            // Replaces the close-only listener set in onCreate.
            binding.ivRecharge.setOnClickListener(PayButtonListener(hasMultiGoods))
        }

        private inner class PayButtonListener(private val hasMultiGoods: Boolean) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rebuilt on every tap. A sex value of 0 maps to "2", and any other value maps to
                // "1".
                payArgs = JSONObjectBuilder.build().run {
                    put("from_activity", ActivityManagerUtil.getInstance().getCurrentActivity()?.javaClass?.simpleName)
                    put("amount", selectedProduct?.trade_goods?.price)
                    put("sex",if(UserSession.getSex() == 0) "2" else "1")
                    this
                }
                // Only the tabbed layout adds the tab name and uses the -282 action. Single-good
                // taps use -281.
                if (hasMultiGoods) {
                    payArgs.put("tab", selectedProduct?.tag_name ?: "")
                    trackClickEvent(this@FirstChargeGuideDialog, actionId = -282, eventType = 10,
                        intendEventParam = payArgs.create().toString())
                } else {
                    trackClickEvent(this@FirstChargeGuideDialog, actionId = -281, eventType = 10,
                        intendEventParam = payArgs.create().toString())
                }
                // AppCompatActivity is a FragmentActivity subclass, so this check also satisfies
                // pay()'s context check.
                if (mContext is AppCompatActivity) {
                    pay()
                }
            }
        }

    }

}
