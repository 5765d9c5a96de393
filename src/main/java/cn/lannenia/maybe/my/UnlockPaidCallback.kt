package cn.lannenia.maybe.my

import base.core.app.pay.PurchaseFlow
import base.core.app.event.TrendPaidEvent
import m.a.a.c_2

class UnlockPaidCallback(private val payCallback: PayCallback) : PurchaseFlow.OnPurchaseListener {
    /**
     * Marks the trend paid locally, refreshes its row, then sends TrendPaidEvent.
     */
    override fun onPurchased() {
        payCallback.trend.paid = true
        payCallback.fragment.updateTrendItem(payCallback.position)
        c_2.d().b(TrendPaidEvent(payCallback.trend.id))
    }
}
