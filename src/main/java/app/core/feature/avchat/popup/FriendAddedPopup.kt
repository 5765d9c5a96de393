/*
 * Fills a popup with an avatar, a name and a text, shows it at the top centre of a parent view,
 * and dismisses it three seconds later if it is still open.
 */
package app.core.feature.avchat.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R

/** A short popup at the top of the anchor's window: a new friend's avatar, name and text; it goes after 3 seconds. */
open class FriendAddedPopup(private val context: Context, private val anchor: View?) :
    PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_friend_added, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    fun show(avatar: String?, content: String?, nickName: String?) {
        contentView.findViewById<NetImageView>(R.id.iv_avatar).loadAvatar(avatar)
        val name = contentView.findViewById<TextView>(R.id.tv_name)
        name.text = nickName
        // A null or empty nickname hides the name row instead of leaving a blank line.
        name.visibility = if (nickName.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentView.findViewById<TextView>(R.id.tv_content).text = content
        // The parent is the given anchor, or else the decor view of an Activity context. With
        // neither, the views are filled but the popup is never shown.
        val parent = anchor ?: (context as? Activity)?.window?.decorView ?: return
        showAtLocation(parent, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        parent.postDelayed({ if (isShowing) dismiss() }, 3000L)
    }
}
