package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A public chat room: the server's id, the IM room's id, its name and picture. Handed to the room's screen
 * under "object".
 */
public class ChatRoomBean implements Parcelable {
    public long id;
    public long nim_room_id;
    public String name;
    public String avatar;
    /** As the message list header shows it: the avatar's dress, a tag and the background's two colours. */
    public String avatar_dress;
    public String tag;
    public String start_color;
    public String end_color;

    public ChatRoomBean() {
    }

    protected ChatRoomBean(Parcel in) {
        id = in.readLong();
        nim_room_id = in.readLong();
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(nim_room_id);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatRoomBean> CREATOR = new Creator<ChatRoomBean>() {
        @Override
        public ChatRoomBean createFromParcel(Parcel in) {
            return new ChatRoomBean(in);
        }

        @Override
        public ChatRoomBean[] newArray(int size) {
            return new ChatRoomBean[size];
        }
    };
}
