/*
 * When payment is confirmed, pays for the trend through the unlock helper. UnlockPaidCallback
 * later reads this object's fragment, trend and position.
 */
package cn.lannenia.maybe.my

import cn.lannenia.maybe.bean.TrendBean
import base.core.app.dialog.PayDialog

/**
 * 动态支付确认回调
 */

class PayCallback(val fragment: UserProfileFragment, val trend: TrendBean, val position: Int) : PayDialog.OnPayConfirmListener {
    override fun onConfirm() {
        fragment.unlockHelper.payTrend(fragment.l(), trend.id, UnlockPaidCallback(this))
    }
}
