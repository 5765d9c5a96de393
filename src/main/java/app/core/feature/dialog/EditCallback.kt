package app.core.feature.dialog

/** The answer of an edit dialog: the text typed on confirm. */
abstract class EditCallback {
    open fun onConfirm(result: Any?) {}
    open fun onCancel() {}
}
