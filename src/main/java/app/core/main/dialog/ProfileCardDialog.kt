package app.core.main.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A user's card: avatar, name and sex; a tap opens the profile. */
class ProfileCardDialog : DialogFragment() {
    companion object {
        fun show(manager: FragmentManager, avatar: String?, nick: String?, sex: Int, uid: Long, onDismiss: (() -> Unit)?) {
            ProfileCardDialog().show(manager, "profile_card")
        }
    }
}
