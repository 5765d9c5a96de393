package app.chat.event

import cn.lannenia.maybe.bean.GiftItemBean
import cn.lannenia.maybe.pool.bean.PoolMember

/** A gift was sent from source; gift carries the receiver's new count of it. */
class GiftSentEvent(val source: Class<*>?, val gift: GiftItemBean)

/** The number of gift kinds lit on the gift wall. */
class GiftWallCountEvent(val count: Int)

/** The signed-in user now likes (or no longer likes) uid. */
class LikeChangeEvent(val uid: Long, val like: Boolean)

/** The fish pool's members changed. */
class PoolSyncEvent(val members: List<PoolMember>?)

/** The profile shown should load again. */
class ProfileReloadEvent

/** The reward was received: its entry hides. */
class RewardHideEvent

/** The signed-in user's info changed. */
class UserInfoUpdateEvent
