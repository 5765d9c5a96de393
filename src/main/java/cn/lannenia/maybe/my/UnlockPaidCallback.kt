/*
 * After a successful purchase, marks the trend as paid, refreshes its row at the position stored
 * in the PayCallback, and posts the trend's id on EventBus.
 */
package cn.lannenia.maybe.my

import base.core.app.pay.PurchaseFlow
import base.core.app.event.TrendPaidEvent
import org.greenrobot.eventbus.EventBus

class UnlockPaidCallback(private val payCallback: PayCallback) : PurchaseFlow.OnPurchaseListener {
    override fun onPurchased() {
        payCallback.trend.paid = true
        payCallback.fragment.updateTrendItem(payCallback.position)
        EventBus.getDefault().post(TrendPaidEvent(payCallback.trend.id))
    }
}
