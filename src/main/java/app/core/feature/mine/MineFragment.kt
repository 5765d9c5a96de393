/*
 * Shows the signed-in user's avatar, nickname and id from UserSession and turns each entry row
 * into a router link. onViewCreated wires the clicks once. onVisible fills in the user's fields
 * again each time the tab is shown, so changes made on other screens appear on return.
 */
package app.core.feature.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.account.UserSession
import app.core.base.ui.BaseFragment
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import deeplink.RouterUtils

/**
 * The mine tab: the signed-in user's avatar, nickname and id (a tap opens the own profile), and an entry
 * for each screen of the user's own area.
 */
class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header row opens the profile screen for the signed-in uid, passed under the "uid"
        // key.
        view.findViewById<View>(R.id.cs_mine_user).setOnClickListener {
            val args = Bundle()
            args.putLong("uid", UserSession.getUid())
            RouterUtils.navigate("/me/info", args)
        }
        entry(view, R.id.tv_mine_chat_setting, "/me/chat_setting")
        entry(view, R.id.tv_mine_back_pack, "/me/back_pack")
        entry(view, R.id.tv_mine_accost_message, "/me/create_accost_message")
        entry(view, R.id.tv_mine_vip, "/me/vip/buy")
        entry(view, R.id.tv_mine_recharge, "/setting/recharge")
        entry(view, R.id.tv_mine_setting, "/setting/setting")
    }

    override fun onVisible() {
        super.onVisible()
        // Nothing is filled in until UserSession has user info and the fragment's view exists.
        val info = UserSession.getUserInfo() ?: return
        val root = view ?: return
        root.findViewById<NetImageView>(R.id.iv_avatar).load(info.avatar)
        root.findViewById<TextView>(R.id.tv_nick).text = info.nick_name
        // When maybe_id is null, the numeric uid is shown instead, formatted into the mine_id
        // string.
        root.findViewById<TextView>(R.id.tv_mine_id).text = getString(R.string.mine_id, info.maybe_id ?: info.uid.toString())
    }

    private fun entry(root: View, id: Int, route: String) {
        root.findViewById<View>(id).setOnClickListener { RouterUtils.navigate(route, null) }
    }
}
