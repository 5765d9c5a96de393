package app.core.main.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** A hint before matching. */
class MatchHintDialog(context: Context, private val callback: DialogCallback?) : BaseDialog2(context)
