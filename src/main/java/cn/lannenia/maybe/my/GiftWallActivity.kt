/*
 * Routed at "/me/gift_wall", it hosts a GiftWallFragment and sets the page title. createFragment
 * reads the uid extra, compares it with the signed-in user's id, and writes the result back into
 * this activity's intent as "is_myself". The fragment itself receives an empty arguments bundle.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import cn.lannenia.maybe.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import app.account.UserSession
import core.lib.app.gift.GiftWallFragment
import app.core.base.ui.BaseFragment

/***礼物墙**/
@Route(path = "/me/gift_wall")
class GiftWallActivity : BaseFragmentActivity() {

    private var uid:Long = 0
    private var isMyself:Boolean = false

    override fun enableDefaultStyle() = true

    /***默认创建的fragment**/
    override fun createFragment(): BaseFragment {
        val supportBundle = Bundle()
        // Defaults to 0 when the extra is absent. That value becomes the basis of the is_myself
        // comparison on the next line.
        uid = intent.getLongExtra("uid",0)
        isMyself = (uid == UserSession.getUid())
        intent.putExtra("is_myself", isMyself)

        val baseFragment = GiftWallFragment().also {
            it.arguments = supportBundle
        }
        return baseFragment
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val titleText = intent.getStringExtra("title")
        // A missing or blank "title" extra falls back to "礼物墙".
        this.setTitleText(if (titleText.isNullOrBlank()) "礼物墙" else titleText)
    }
}
