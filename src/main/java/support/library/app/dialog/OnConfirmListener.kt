package support.library.app.dialog

/** The confirm button of a dialog was tapped. */
interface OnConfirmListener {
    fun onConfirm()
}
