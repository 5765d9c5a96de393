/*
 * Hosts ChatSettingFragment in BaseFragmentActivity, which obtains the fragment from
 * createFragment; onCreate adds only the screen's title, after the base setup has run.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import app.chat.setting.ChatSettingFragment
import app.core.base.ui.BaseFragment
import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route

/** The chat settings screen: the host of ChatSettingFragment. */
@Route(path = "/me/chat_setting")
class ChatSettingActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.chat_setting_title))
    }

    override fun createFragment(): BaseFragment = ChatSettingFragment()
}
