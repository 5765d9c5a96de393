package app.chat.guide

/** The confirm button of a dialog was tapped. */
interface ConfirmClickListener {
    fun onConfirm()
}
