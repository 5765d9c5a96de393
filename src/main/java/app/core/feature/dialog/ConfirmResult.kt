package app.core.feature.dialog

/** What a dialog ended with. */
class ConfirmResult(val confirmed: Boolean, val data: Any?)
