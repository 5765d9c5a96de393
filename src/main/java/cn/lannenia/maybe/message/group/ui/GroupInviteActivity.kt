/*
 * Screen for inviting group members: it sets the invite title after the base onCreate and supplies
 * a new GroupInviteFragment as its content through createFragment.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import app.core.feature.message.group.ui.GroupInviteFragment
import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route

/**成员邀请*/
@Route(path = "/message/group_invite")
class GroupInviteActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.label_group_member_invite))
    }

    override fun createFragment(): GroupInviteFragment = GroupInviteFragment()
}
