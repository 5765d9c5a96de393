/*
 * A Parcelable description of a chat room input box: length limit, placeholder, mute end time,
 * toast text and mute type. writeToParcel and CREATOR must keep the same field order: int, string,
 * presence flag plus long, string, string. isMute is derived from disable_type and is not written
 * to the parcel.
 */
package cn.lannenia.maybe.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * vr 聊天室输入框
 *
 * @property max_word_length 最大输入字数
 * @property placeholder_tip 输入框占位提示
 */
data class VRChatRoomInput(
        val max_word_length: Int,
        var placeholder_tip: String?,
        var disable_end_time: Long?,
        val operate_toast: String?,
        var disable_type: String?
) : Parcelable {
    /**
     * 是否被禁言
     */
    val isMute: Boolean
        get() {
            // The match ignores case, so "mute" and "Mute" both count; a null disable_type gives
            // false.
            return "MUTE" == disable_type?.uppercase()
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(max_word_length)
        parcel.writeString(placeholder_tip)
        // A Long? cannot go into writeLong directly, so a 1/0 marker comes first and the long is
        // written only when it is present.
        if (disable_end_time != null) {
            parcel.writeInt(1)
            parcel.writeLong(disable_end_time!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(operate_toast)
        parcel.writeString(disable_type)
    }

    companion object CREATOR : Parcelable.Creator<VRChatRoomInput> {
        override fun createFromParcel(parcel: Parcel): VRChatRoomInput {
            // Kotlin evaluates arguments left to right, so the reads happen in the same order as
            // writeToParcel; the long is read only when the marker is nonzero.
            return VRChatRoomInput(parcel.readInt(), parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<out VRChatRoomInput?> {
            return arrayOfNulls(size)
        }
    }
}
