/*
 * Hosts the stranger message list as a single-fragment screen. It sets the stranger message title
 * on create, and createFragment supplies a new StrangerListFragment each time it is called.
 */
package cn.lannenia.maybe.message

import android.os.Bundle

import app.core.base.ui.BaseFragment
import app.shared.main.message.StrangerListFragment

import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/message/stranger_list")
class StrangerListActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.stranger_message))
    }

    override fun createFragment(): BaseFragment = StrangerListFragment()
}
