/*
 * Gives BaseFragmentActivity a GarageListFragment from createFragment and, after the base
 * onCreate, sets a literal title string instead of a string resource.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import app.core.base.ui.BaseFragment
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route

/** A user's garage: the host of GarageListFragment. */
@Route(path = "/me/garage")
class GarageListActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("座驾")
    }

    override fun createFragment(): BaseFragment = GarageListFragment()
}
