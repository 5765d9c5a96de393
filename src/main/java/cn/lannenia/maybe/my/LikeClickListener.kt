/*
 * Marks the viewed user as liked. It logs the click, sends the like through UnlockHelper and, on
 * success, updates the fragment and stores preference flags. A missing relation or user_info
 * leaves only the tracking.
 */
package cn.lannenia.maybe.my

import android.view.View
import cn.lannenia.maybe.bean.UserProfileBean
import app.core.common.PermissionUtils
import common.PrefsStore
import app.core.common.net.callback.ApiCallback
import app.core.common.stat.EventTracker
import app.core.common.toast.ToastUtil
import base.core.app.api.UnlockHelper

/**
 * 喜欢事件监听
 */

class LikeClickListener(private val profileBean: UserProfileBean, private val fragment: UserProfileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        EventTracker.trackClick(fragment.mContext, -207, 10)
        val relation = profileBean.relation
        if (relation != null) {
            // An already liked user gets only a toast, and no request is sent.
            if (!relation.like) {
                val userInfo = profileBean.user_info
                if (userInfo != null) {
                    UnlockHelper.like(fragment.A(), userInfo.uid, 1, fragment, object : ApiCallback<String>() {
                        override fun onSuccess(data: String) {
                            fragment.likeUser()
                            // The remaining steps run only when the profile belongs to someone
                            // else.
                            if (!fragment.isSelf) {
                                // The notification dialog appears at most once per fragment,
                                // guarded by hasShownNotification, and only while notifications
                                // are disabled. The stored flag records that it was shown.
                                if (!fragment.hasShownNotification && !PermissionUtils.isNotificationEnabled(fragment.mContext)) {
                                    fragment.missedMessageDialog.show()
                                    fragment.hasShownNotification = true
                                    PrefsStore.put("HAS_SHOW_NOTIFICATION_PERMISSION_DIALOG_LIKE", true)
                                }
                                fragment.markLiked(true)
                                PrefsStore.put("HAS_CLICK_LIKE", true)
                            }
                        }
                    })
                }
            } else {
                ToastUtil.show(fragment.mContext, "已对TA标记喜欢啦")
            }
        }
    }
}
