/*
 * Handles a tap on the chat price by logging a click event and then opening the action panel's
 * price view.
 */
package cn.lannenia.maybe.my

import android.view.View
import cn.lannenia.maybe.bean.UserProfileBean
import app.core.common.stat.EventTracker
import base.core.app.account.AccountManager

/**
 *  聊天价格点击事件
 */

class ChatPriceClickListener(private val bean: UserProfileBean, private val fragment: UserProfileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackClick(fragment.mContext, -209, 10)
        // Throws if the profile has no user_info.
        val chatPrice = bean.user_info!!.chat_price
        // The second argument is true only for non-VIP accounts.
        fragment.actionPanel.showChatPrice(chatPrice, !AccountManager.isVip(), 1)
    }
}
