/*
 * Screen listing group members: it sets the member-list title after the base onCreate and supplies
 * a new GroupMemberListFragment as its content. It also reports its statistics JSON, built by
 * EventTracker.build from the fixed arguments -102 and 14.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import app.core.common.stat.EventTracker
import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject

/**成员列表*/
@Route(path = "/message/group_member_list")
class GroupMemberListActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.label_group_member_list))
    }

    override fun getStatisticsJson(): JSONObject {
        return EventTracker.build(-102, 14)
    }

    override fun createFragment(): GroupMemberListFragment {
        return GroupMemberListFragment()
    }
}
