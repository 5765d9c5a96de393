/*
 * Holds one voice room list entry and flattens it into an Android Parcel. writeToParcel writes the
 * fields in declaration order, and CREATOR.createFromParcel reads them back in exactly that order,
 * so both sides must always change together. Nullable Boolean, Int and tag-list fields are
 * preceded by a 1/0 presence marker. Nullable Strings rely on Parcel's own null handling. Tag
 * elements are handed to GroupTagBean's own parcel code.
 */
package cn.lannenia.maybe.bean

import android.os.Parcel
import android.os.Parcelable
import cn.lannenia.maybe.message.group.bean.GroupTagBean

data class VoiceRoomListBean(
    val cover: String?,
    val heat_show: String?,
    val room_type: String?,
    val uid: Long,
    val voice_room_id: Long,
    val name: String?,
    val icon: String?,
    val icon_new: String?,
    val collect_status: Boolean?,
    val special_type: Int?,
    var room_announcement: String?,
    var tags: ArrayList<GroupTagBean>?,
    var itemType: Int = 0,
    var isCollectData: Boolean,//true 表示为收藏列表， false 表示为列表页
    var categoryId: Long
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(cover)
            writeString(heat_show)
            writeString(room_type)
            writeLong(uid)
            writeLong(voice_room_id)
            writeString(name)
            writeString(icon)
            writeString(icon_new)
            // Parcel has no nullable Boolean write, so a marker comes first: null writes 0, true
            // writes 1 then 1, and false writes 1 then 0.
            collect_status?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            special_type?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(room_announcement)
            // Tags write a marker, then the count, then each element, so createFromParcel knows
            // how many GroupTagBean reads to make. An empty list writes 1 then 0 and comes back
            // empty rather than null.
            tags?.let {
                writeInt(1)
                writeInt(it.size)
                for (item in it)
                    item.writeToParcel(dest, 0)
            } ?: writeInt(0)
            writeInt(itemType)
            writeInt(if (isCollectData) 1 else 0)
            writeLong(categoryId)

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VoiceRoomListBean> {
            override fun createFromParcel(parcel: Parcel): VoiceRoomListBean {
                return VoiceRoomListBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let {
                        if (it != 0) parcel.readInt() != 0 else null
                    },
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        ArrayList<GroupTagBean>(size).apply {
                            repeat(size) {
                                add(GroupTagBean.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    itemType = parcel.readInt(),
                    isCollectData = parcel.readInt() != 0,
                    categoryId = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<VoiceRoomListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
