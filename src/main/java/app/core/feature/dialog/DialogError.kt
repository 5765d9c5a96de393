package app.core.feature.dialog

/** What went wrong in a dialog. */
class DialogError(val message: String?)
