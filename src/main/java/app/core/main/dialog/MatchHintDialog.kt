package app.core.main.dialog

import android.content.Context
import app.core.feature.dialog.PromoDialog

/** The bind-phone prompt under the name the debug screen uses. */
class MatchHintDialog(context: Context, callback: DialogCallback?) : PromoDialog(context, callback)
