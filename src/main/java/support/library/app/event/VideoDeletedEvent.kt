package support.library.app.event

/** A video of the user's was deleted. */
class VideoDeletedEvent
