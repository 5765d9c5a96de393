package app.core.feature.dialog

import android.content.Context
import app.chat.guide.BaseDialog2

/** Asks a user with fewer than three photos to upload more. */
class UploadPhotoTipDialog(context: Context) : BaseDialog2(context)
