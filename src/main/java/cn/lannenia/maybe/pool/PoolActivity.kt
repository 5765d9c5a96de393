package cn.lannenia.maybe.pool

import android.os.Bundle
import android.view.View
import app.chat.guide.GuideDialog
import app.core.base.ui.BaseFragment
import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity
import cn.lannenia.maybe.pool.ui.PoolFragment
import com.alibaba.android.arouter.facade.annotation.Route

/** A user's fish pool (uid and sex in the extras): the host of PoolFragment. */
@Route(path = "/me/fish_pool")
class PoolActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.app_pool_title))
    }

    override fun createFragment(): BaseFragment = PoolFragment()

    /** While the pool is empty, the pond picture shows behind it. */
    fun setLoading(loading: Boolean) {
        mBgTopImg.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** The pool's rule, opened from the title bar. */
    fun setRule(rule: String?) {
        if (rule.isNullOrEmpty()) return
        setTitleRightText(getString(R.string.app_pool_rule))
        onTitleRightClick { GuideDialog(this).setMessageText(rule).showDialog() }
    }
}
