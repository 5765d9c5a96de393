package app.ui.util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** Registers screens with the event bus; one without @Subscribe methods has nothing to receive and is left out. */
class BusRegistry private constructor() {

    fun register(subscriber: Any) {
        val subscribes = subscriber.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
        if (subscribes && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    companion object {
        @JvmStatic
        val instance = BusRegistry()
    }
}
