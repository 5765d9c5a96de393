/*
 * Opens a user profile screen that hosts UserProfileFragment and reports a statistics event whose
 * codes depend on whether the "uid" extra equals the signed-in user's id. The isSelfProfile flag
 * is written when the fragment is built and again when a new intent arrives, and getStatisticsJson
 * reads it.
 */
package cn.lannenia.maybe.my

import android.content.Intent
import android.os.Bundle
import app.core.base.ui.BaseFragment
import app.core.common.stat.EventTracker
import app.account.UserSession
import app.chat.setting.UserProfileFragment
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject

@Route(path = "/me/info")
class UserProfileActivity : BaseFragmentActivity() {

    /**
     * Stays false until getFragment or onNewIntent runs.
     */
    private var isSelfProfile = false

    private fun getFragment(): BaseFragment {
        val bundle = Bundle()
        // A missing "uid" extra reads as 0, so it matches only a session uid of 0.
        isSelfProfile = intent.getLongExtra("uid", 0L) == UserSession.getUid()
        return UserProfileFragment().apply { arguments = bundle }
    }


    override fun isTitleVisible(): Boolean = false

    override fun enableDefaultStyle(): Boolean = false

    override fun createFragment(): BaseFragment {
        return getFragment()
    }

    /**
     * With uid extra 42 and session uid 42, this returns EventTracker.build(-16, 6); any other uid
     * gets build(-20, 10, ...) with the session's sex query.
     */
    override fun getStatisticsJson(): JSONObject {
        return if (isSelfProfile) {
            // 自己的资料页
            EventTracker.build(-16, 6)
        } else {
            // 其他用户的主页
            EventTracker.build(
                -20,
                10,
                UserSession.getSexQuery()
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later intent reads see the new extras; the flag is
        // recomputed before initContent runs.
        setIntent(intent)
        val targetUid = intent?.getLongExtra("uid", 0L)
        val uid = UserSession.getUid()
        isSelfProfile = targetUid == uid
        initContent()
    }
}
