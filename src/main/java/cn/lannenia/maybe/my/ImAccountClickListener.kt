/*
 * Opens a chat with the profile's user through that user's IM account, after logging the click.
 */
package cn.lannenia.maybe.my

import android.view.View
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.bean.UserProfileBean
import app.core.common.stat.EventTracker
import base.core.app.route.Router

/**
 * 处理 Im 账号点击事件
 */

class ImAccountClickListener(private val info: UserInfo, profileBean: UserProfileBean, private val fragment: UserProfileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackClick(fragment.mContext, -208, 10)
        val imAccount = info.im_account
        // Without an IM account the tap is only tracked, and no chat opens.
        if (imAccount != null) {
            Router.startNimChat(true, false, info.nick_name, "", imAccount.accid, info.uid)
        }
    }
}
