/*
 * Picks up the viewed user. It shows a dialog and calls the server. On success it posts a state
 * event and marks the relation, then either rebinds the message button or plays the pick-up
 * animation once the gift image loads.
 */
package cn.lannenia.maybe.my

import android.view.View
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.bean.UnlockDataBean
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.bean.UserProfileBean
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import base.core.app.account.AccountManager
import base.core.app.helper.DialogHelper
import base.core.app.event.PickUpStateEvent
import base.core.app.api.UnlockHelper
import org.greenrobot.eventbus.EventBus

/**
 *  捡起点击事件
 */

class PickUpClickListener(private val info: UserInfo, private val profileBean: UserProfileBean, private val fragment: UserProfileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val data = AccountManager.getSexArgs()
        DialogHelper.showDialog(fragment, -2094, 10, data)
        UnlockHelper.pickUp(fragment.mContext, info.uid, fragment, object : ApiCallback<UnlockDataBean?>() {
            override fun onSuccess(bean: UnlockDataBean?) {
                DialogHelper.showTip(fragment, "搭讪成功")
                // A null response counts as having a pick-up task.
                EventBus.getDefault().post(PickUpStateEvent(info.uid, true, bean?.has_pick_up_task ?: true))
                // Updates the cached profile relation so that later reads of this bean see the
                // pick-up.
                profileBean.relation?.pick_up = true
                val pickupGiftImage = bean?.pickup_gift_image
                // Only a blank URL skips the image. A null URL is not caught here and goes on to
                // the image load below.
                if (pickupGiftImage != null && pickupGiftImage.isBlank()) {
                    fragment.bindMessageButton(info)
                    return
                }
                // The animation plays only after the gift image has loaded. A failed load falls
                // back to binding the message button.
                fragment.binding.pickupGiftImage.loadImageWithCallback(bean?.pickup_gift_image, 0, object : NetImageView.LoadCallback {
                    override fun onLoadSuccess() {
                        fragment.playPickupAnimation(info)
                    }

                    override fun onLoadFailed() {
                        fragment.bindMessageButton(info)
                    }
                })
            }

            override fun onError(ex: ApiException?) {
                super.onError(ex)
                // Shows the server's message when there is one, otherwise a default retry hint.
                val message = ex?.message ?: "搭讪失败，请重试"
                DialogHelper.showTip(fragment, message)
            }
        })
    }
}
