package support.library.app.dialog

import android.content.Context
import app.chat.guide.CommonDialog

/** Asks to confirm a deletion (message and buttons of the shared frame). */
class DeleteConfirmDialog(context: Context) : CommonDialog(context)
