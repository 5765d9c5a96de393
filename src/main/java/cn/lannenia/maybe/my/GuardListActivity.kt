/*
 * Routed at "/me/gurad_list", it hosts a GuardListFragment with an empty arguments bundle. Like
 * the gift wall page, it computes "is_myself" from the uid extra and the signed-in user's id, and
 * stores it in this activity's intent.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import app.account.UserSession
import app.core.base.ui.BaseFragment

/**
 * Description  守护列表
 */
@Route(path = "/me/gurad_list")
class GuardListActivity : BaseFragmentActivity() {
    
    private var uid:Long = 0
    private var isMyself:Boolean = false

    override fun enableDefaultStyle(): Boolean {
        return false
    }

    override fun createFragment(): BaseFragment {
        val supportBundle = Bundle()

        // A missing extra yields 0. That 0 is compared against the session uid on the next line.
        uid = intent.getLongExtra("uid",0)
        isMyself = (uid == UserSession.getUid())
        // Written to the activity's intent, not to supportBundle, which is passed to the fragment
        // empty.
        intent.putExtra("is_myself", isMyself)

        val baseFragment = GuardListFragment()
        baseFragment.arguments = supportBundle
        return baseFragment
    }

    /**
     * The activity's title bar is hidden, and enableDefaultStyle stays false.
     */
    override fun isTitleVisible(): Boolean {
        return false
    }
}
