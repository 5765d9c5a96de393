package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import cn.lannenia.maybe.bean.func.SendMsgLimit;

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
    /** The room's screen: its notice link, limits, pinned-message hint, ads and entrance effect. */
    public String notice_tip;
    public String notice_url;
    public int max_msg_length;
    public String top_msg_placeholder_tip;
    public boolean show_income_animation;
    public int send_msg_frequency;
    public SendMsgLimit send_msg_limit;
    public java.util.List<BannerBean> ad_list;

    public ChatRoomBean() {
    }

    protected ChatRoomBean(Parcel in) {
        id = in.readLong();
        nim_room_id = in.readLong();
        name = in.readString();
        avatar = in.readString();
        avatar_dress = in.readString();
        tag = in.readString();
        start_color = in.readString();
        end_color = in.readString();
        ChatRoomBean rest = new Gson().fromJson(in.readString(), ChatRoomBean.class);
        notice_tip = rest.notice_tip;
        notice_url = rest.notice_url;
        max_msg_length = rest.max_msg_length;
        top_msg_placeholder_tip = rest.top_msg_placeholder_tip;
        show_income_animation = rest.show_income_animation;
        send_msg_frequency = rest.send_msg_frequency;
        send_msg_limit = rest.send_msg_limit;
        ad_list = rest.ad_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(nim_room_id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(avatar_dress);
        dest.writeString(tag);
        dest.writeString(start_color);
        dest.writeString(end_color);
        dest.writeString(new Gson().toJson(this));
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
