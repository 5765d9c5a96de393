package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** Tells a real user that the VIP free trial is on. */
class FreeTrialDialog(context: Context) : BaseDialog2(context)
