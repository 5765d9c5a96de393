package app.chat.guide

/** A dialog as its callback sees it: it can be closed. */
interface DialogHolder {
    fun dismiss()
}
