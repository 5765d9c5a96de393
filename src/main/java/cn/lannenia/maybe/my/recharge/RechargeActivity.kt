/*
 * Gives BaseFragmentActivity a RechargeFragment from createFragment and sets the recharge title in
 * onCreate once the base setup has run.
 */
package cn.lannenia.maybe.my.recharge

import android.os.Bundle
import app.core.base.ui.BaseFragment
import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route

/** The diamond recharge page: the shortest host of [RechargeFragment]. */
@Route(path = "/setting/recharge")
class RechargeActivity : BaseFragmentActivity() {

    /**
     * A new fragment is built on each call.
     */
    override fun createFragment(): BaseFragment = RechargeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.recharge_title))
    }
}
