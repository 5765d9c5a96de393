package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import app.core.main.dialog.DialogCallback

/** Asks a user without a phone number to bind one. */
class PromoDialog(context: Context, private val callback: DialogCallback?) : BaseDialog2(context)
