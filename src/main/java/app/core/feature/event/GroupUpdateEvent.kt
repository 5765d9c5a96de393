package app.core.feature.event

/** A family changed (members, roles): a screen showing it loads it again. */
class GroupUpdateEvent(val groupId: Long)
