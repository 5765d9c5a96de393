/*
 * Shows a single-choice list of audio scenes, with the one matching selectedId pre-checked; the
 * companion show sets the scenes and both callbacks on the fragment before showing it. Picking a
 * scene sets picked, calls onSelect and dismisses, so onDismiss runs its callback only when the
 * dialog closes without a pick.
 */
package cn.lannenia.maybe.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.AudioSceneItem

/** Picks the scene of the audio-fate cards: a pick calls onSelect, closing without one calls onDismiss. */
class SelectFateSceneDialog : DialogFragment() {
    private var selectedId = 0L
    private var items: List<AudioSceneItem> = listOf()
    private var onSelect: ((AudioSceneItem) -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private var picked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated by the system has no scenes and no one to hand a pick to, so it closes.
        if (onSelect == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // indexOfFirst gives -1 when no scene has selectedId, which leaves every item unchecked.
        val checked = items.indexOfFirst { it.id == selectedId }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.audio_fate_select_scene)
            .setSingleChoiceItems(items.map { it.name }.toTypedArray(), checked) { _, which ->
                picked = true
                onSelect?.invoke(items[which])
                dismiss()
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!picked) onDismiss?.invoke()
    }

    companion object {
        fun show(selectedId: Long, items: List<AudioSceneItem>, manager: FragmentManager,
                 onSelect: (AudioSceneItem) -> Unit, onDismiss: () -> Unit) {
            val dialog = SelectFateSceneDialog()
            dialog.selectedId = selectedId
            dialog.items = items
            dialog.onSelect = onSelect
            dialog.onDismiss = onDismiss
            dialog.show(manager, SelectFateSceneDialog::class.java.simpleName)
        }
    }
}
