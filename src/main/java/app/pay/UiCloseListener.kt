/*
 * A callback that a hosted screen uses to ask its container to close.
 */
package app.pay

interface UiCloseListener {

    fun closeUI()

}
