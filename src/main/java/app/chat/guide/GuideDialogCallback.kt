package app.chat.guide

import app.core.main.dialog.DialogContent

/** What a GuideDialog's caller hears: the result, the confirm (with a check box's state) and the content to bind. */
interface GuideDialogCallback<T> {
    fun onResult(obj: T)
    fun onConfirm(isChecked: Boolean)
    fun onBindContent(contentBinder: DialogContent?)
}
