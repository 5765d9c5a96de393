/*
 * Route target that hosts the payment fragment in the shared fragment activity, sets the buy-VIP
 * string as the title and provides its statistics payload.
 */
package cn.lannenia.maybe.vip

import android.os.Bundle
import app.core.base.ui.BaseFragment
import app.core.common.stat.EventTracker
import app.pay.PayFragment
import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject

/**
 * 支付活动Activity
 */
@Route(path = "/me/vip/buy")
class VipActivity : BaseFragmentActivity() {

    /**
     * The host activity gets its displayed fragment from this method. A new PayFragment is created
     * on each call.
     */
    override fun createFragment(): BaseFragment {
        return PayFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.buy_vip))
    }

    override fun getStatisticsJson(): JSONObject {
        return EventTracker.build(-11, 3)
    }
}
