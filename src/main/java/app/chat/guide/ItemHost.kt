package app.chat.guide

import android.content.Context
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialog fragments: hands the context over to [init] once the dialog is attached.
 */
abstract class ItemHost : DialogFragment() {

    abstract fun init(context: Context?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        init(context)
    }
}
