package app.core.feature.dialog

/** The answer of a ConfirmDialog. */
interface ConfirmCallback {
    fun onConfirm(result: Any?)
    fun onCancel(result: Boolean)
    fun onResult(result: ConfirmResult?) {}

    fun onError(error: DialogError?) {}
}
