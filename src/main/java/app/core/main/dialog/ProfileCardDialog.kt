/*
 * The companion's show creates the fragment, fills its fields and adds it under the tag
 * "profile_card". The values live in plain fields, not in the fragment's arguments. onViewCreated
 * reads them once to fill the card. The caller's dismiss callback runs after the framework's own
 * onDismiss.
 */
package app.core.main.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import deeplink.RouterUtils

/** A user's card: avatar, name and sex (1 male); a tap opens the profile. [onDismiss] runs when it goes. */
class ProfileCardDialog : DialogFragment() {
    private var avatar: String? = null
    private var nick: String? = null
    private var sex = 0
    private var uid = 0L
    private var onDismiss: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_profile_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A transparent window background leaves only the inflated card visible instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.findViewById<NetImageView>(R.id.iv_avatar).loadAvatar(avatar)
        val name = view.findViewById<TextView>(R.id.tv_name)
        name.text = nick
        // Any sex other than 1, including the default 0, gets the girl icon, drawn at the right
        // end of the name.
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (sex == 1) R.drawable.sex_boy else R.drawable.sex_girl, 0)
        view.setOnClickListener {
            // The card closes first, which also fires onDismiss, and then the profile for uid and
            // sex opens.
            dismiss()
            RouterUtils.openUserProfile(uid, sex)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    companion object {
        fun show(manager: FragmentManager, avatar: String?, nick: String?, sex: Int, uid: Long, onDismiss: (() -> Unit)?) {
            val dialog = ProfileCardDialog()
            dialog.avatar = avatar
            dialog.nick = nick
            dialog.sex = sex
            dialog.uid = uid
            dialog.onDismiss = onDismiss
            dialog.show(manager, "profile_card")
        }
    }
}
