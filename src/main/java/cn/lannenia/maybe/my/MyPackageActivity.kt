/*
 * Hosts MyPackageFragment as the single content of an activity opened through the "/me/back_pack"
 * route, titled "我的背包", with its statistics JSON built by EventTracker.build(-20, 6).
 */
package cn.lannenia.maybe.my

import android.os.Bundle

import app.core.base.ui.BaseFragment
import app.core.common.stat.EventTracker

import cn.lannenia.maybe.main.BaseFragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route

import org.json.JSONObject

@Route(path = "/me/back_pack")
class MyPackageActivity : BaseFragmentActivity() {

    /**
     * Hands the fragment a new Bundle as its arguments.
     */
    override fun createFragment(): BaseFragment {
        val bundle = Bundle()
        val uid = intent.getLongExtra("uid", 0)
        val myPackageFragment = MyPackageFragment()
        myPackageFragment.arguments = bundle
        return myPackageFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("我的背包")
    }

    override fun getStatisticsJson(): JSONObject {
        return EventTracker.build(-20, 6)
    }

    /**
     * Returning true keeps the title set in onCreate on screen.
     */
    override fun isTitleVisible(): Boolean {
        return true
    }

}
