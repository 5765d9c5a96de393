package cn.lannenia.maybe.message.group.bean

import android.os.Parcel
import android.os.Parcelable
import cn.lannenia.maybe.bean.MakeFriendsTagBean

/** A member of a family group; type is OWNER, ADMIN or MEMBER, typeTitle the role's label. */
data class GroupMemberBean(
    var age: Int,
    var avatar: String?,
    var isManager: Boolean,
    var nick: String?,
    var isOwner: Boolean,
    var sex: Int,
    var desc: String?,
    var uid: Long,
    var tags: List<MakeFriendsTagBean>?,
    var muted: Boolean,
    var voice_room_title: String?,
    var voice_room_id: Long,
    var isVoiceRoom: Boolean,
    var isSelected: Boolean
) : java.io.Serializable, Parcelable {
    var type: String? = null
    var typeTitle: String? = null
    /** The last cell of the profile's member grid, which stands for the whole list. */
    var isMore: Boolean? = null
    var memberType: String? = null
    var memberTypeBgRes: Int = 0

    val isMember: Boolean
        get() = !isOwner && !isManager

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupMemberBean> {
        override fun createFromParcel(source: Parcel): GroupMemberBean = source.readSerializable() as GroupMemberBean
        override fun newArray(size: Int): Array<GroupMemberBean?> = arrayOfNulls(size)
    }
}
