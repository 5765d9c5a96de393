/*
 * Creates its value once, on the first getValue call, using double-checked locking on a volatile
 * field. After that it drops the creator.
 */
package app.ui.util

open class SafeLazy<T>(creator: () -> T) {
    private var creator: (() -> T)? = creator
    private @Volatile var value: T? = null

    fun getValue(): T {
        if (value != null) {
            return value!!
        }
        synchronized(this) {
            if (value == null) {
                value = (creator!!).invoke()
                creator = null
            }
            return value as T
        }
    }
}
