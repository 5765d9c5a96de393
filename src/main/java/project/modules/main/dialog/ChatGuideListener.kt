package project.modules.main.dialog

/** What a guide dialog reports: its result when it closes, a confirm (with the user it is about) or a toggle. */
interface ChatGuideListener {
    fun onResult(result: GuideResult?)
    fun onConfirm(user: Any?)
    fun onToggle(isToggleOn: Boolean)
}

/** How a guide dialog ended: confirmed or closed. */
class GuideResult(val confirmed: Boolean)
