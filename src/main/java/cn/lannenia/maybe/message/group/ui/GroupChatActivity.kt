/*
 * Hosts the group chat screen by wrapping a GroupChatFragment and reading the nickname and group
 * id from the launching intent. The screen closes itself when there is no intent or the id is not
 * positive. The stored groupId is used later by the more button, which logs an event and then
 * opens the group detail page. Results for the group-member-select request go to the fragment,
 * which is looked up by its class-name tag.
 */
package cn.lannenia.maybe.message.group.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import app.core.base.ui.BaseFragment
import app.core.base.mvp.presenter.BasePresenter
import app.core.base.mvp.view.BaseView
import app.core.common.stat.EventTracker
import app.groupchat.ui.GroupChatFragment
import deeplink.RouterUtils
import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseAppFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject

/**群聊*/
@Route(path = "/message/group_chat")
class GroupChatActivity : BaseAppFragmentActivity<BasePresenter<*>, BaseView>(), BaseView {

    /**
     * Stays 0 until onCreate reads the "group_id" extra; the more button sends whatever value is
     * stored here.
     */
    private var groupId = 0L

    override fun createFragment(): BaseFragment = GroupChatFragment()

    override fun onMoreClick() {
        super.onMoreClick()
        EventTracker.trackEvent(this, -1032L, 14)
        RouterUtils.openGroupDetail(groupId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The else branch keeps the title and id setup from running when there is no intent.
        if (intent == null) finishPage()
        else{
            setTitleAligned(intent.getStringExtra("nick"), Gravity.CENTER_VERTICAL or Gravity.START)
            mRoot.setBackgroundResource(R.color.white_FFFFFF)
            adjustStatusBar()
            showTopImage()
            setMoreIcon(R.drawable.ic_more_font_black)
            // getLongExtra falls back to 0, so both a missing extra and a value such as -5 reach
            // the finishPage check below.
            groupId = intent.getLongExtra("group_id", 0)
            if (groupId <= 0L){
                finishPage()
            }
        }
    }

    /** The member picker is started by this activity (the gift panel's); its choice goes on to the chat. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RouterUtils.REQUEST_GROUP_MEMBER_SELECT) {
            // Only the member-select request code is forwarded; other results stop at super. If no
            // fragment carries the class-name tag, the ?. call drops the result.
            supportFragmentManager.findFragmentByTag(GroupChatFragment::class.java.name)?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getStatisticsJson(): JSONObject {
        return EventTracker.build(-103, 14)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getViewClass(): Class<BaseView> = BaseView::class.java

    override fun getPresenterClass(): Class<BasePresenter<*>> = BasePresenter::class.java
}
