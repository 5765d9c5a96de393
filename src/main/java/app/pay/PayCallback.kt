package app.pay

import cn.lannenia.maybe.bean.GoodBean

/** Told of the user's choices in the goods and pay-way selectors. */
interface PayCallback {

    fun onGoodSelected(good: GoodBean)

    fun onPayWaySelected(way: String)
}
