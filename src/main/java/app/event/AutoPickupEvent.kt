package app.event

/** The auto pick-up switch was turned on or off. */
class AutoPickupEvent(val open: Boolean)
