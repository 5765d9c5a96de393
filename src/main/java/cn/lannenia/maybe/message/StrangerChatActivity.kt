/*
 * Runs a one-to-one chat that starts on a stranger page and can switch to the regular friend chat
 * page. Friend status arrives either from updateChatInfo, when the launching intent asks for a
 * friend check, or from a successful add-friend request made by tapping the add button. Both paths
 * go through setFriend, which updates isFriend and reloads the chat fragment so that
 * createFragment picks the friend page. The add button is also disabled and relabelled when the
 * chat info reports a pending request.
 */
package cn.lannenia.maybe.message

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.shared.main.message.friend.FriendHelper

import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.AddFriendResult
import cn.lannenia.maybe.bean.func.ChatInfo
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/chat/stranger")
class StrangerChatActivity : SingleChatExActivity() {
    /**
     * Starts false, so the first fragment created is the stranger page. Only setFriend changes it.
     */
    @JvmField
    var isFriend = false

    /**
     * Defaults to false when the extra is absent, and then updateChatInfo never calls setFriend.
     */
    override fun isCheckFriend(): Boolean = intent.getBooleanExtra("PARAMS_CHECK_FRIEND", false)

    override fun createFragment(): Fragment {
        // Non-friends get the stranger chat page, friends the regular single chat page
        return if (!isFriend) {
            (supportFragmentManager.fragmentFactory.instantiate(classLoader, StrangerChatFragment::class.java.name) as StrangerChatFragment).apply {
                // The fragment gets the activity's intent extras unchanged as its arguments.
                arguments = intent.extras
            }
        } else {
            super.createFragment()
        }
    }

    /**
     * Calls onFriendChecked on every call, even when the status is unchanged. Only a true value
     * reloads the fragment, so passing false after true clears the flag but keeps the current
     * page.
     */
    fun setFriend(friend: Boolean) {
        onFriendChecked()
        if (isFriend != friend) {
            isFriend = friend
        }
        if (isFriend) {
            reloadChatFragment()
        }
    }

    override fun isFriendMode(): Boolean = isFriend

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The lookup is nullable, so a layout without the add button simply gets no listener.
        val addBtn: View? = findViewById(R.id.imBtnAddFriend)
        addBtn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // A non-positive peerId sends no request and leaves the button enabled.
                if (peerId <= 0)
                    return
                // Disabled before the request so repeated taps cannot send duplicates. It is
                // enabled again only on error.
                v.isEnabled = false
                FriendHelper.addFriend(this@StrangerChatActivity, 0, peerId, this@StrangerChatActivity, object : ApiCallback<AddFriendResult>() {
                    override fun onSuccess(t: AddFriendResult?) {
                        super.onSuccess(t)
                        // An is_friend result switches to friend mode at once. A null result is
                        // treated like a pending request.
                        if (t != null && t.is_friend) {
                            setFriend(true)
                        } else {
                            // Request sent, keep the button disabled
                            v.isEnabled = false
                            (v as? TextView)?.text = "已申请"
                        }
                    }

                    override fun onError(exception: ApiException) {
                        super.onError(exception)
                        v.isEnabled = true
                    }
                })
            }
        })
    }

    override fun updateChatInfo(chatInfo: ChatInfo?, byCache: Boolean) {
        super.updateChatInfo(chatInfo, byCache)
        // Null chat info counts as having no pending request.
        if (chatInfo?.hasApplyFriend() == true) {
            val addBtn: TextView? = findViewById(R.id.imBtnAddFriend)
            addBtn?.isEnabled = false
            addBtn?.text = "已申请"
        }
        // With the check on, null chat info sets the friend flag to false.
        if (isCheckFriend()) {
            setFriend(chatInfo?.isFriend() == true)
        }
    }
}
