package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A page of the make-friends flow: its people, whether more follow, and (on the first page) the
 * home's tabs and its top-right entrance. It travels to the first tab page as its JSON.
 */
public class MakeFriendsBean implements Parcelable {
    public List<MakeFriendsItemBean> content;
    public String tip;
    public boolean has_next;
    public List<MakeFriendTab> tab_list;
    public Entrance top_right_icon_entrance;

    public MakeFriendsBean(List<MakeFriendsItemBean> content, String tip, boolean has_next, List<MakeFriendTab> tab_list,
                           Entrance top_right_icon_entrance) {
        this.content = content;
        this.tip = tip;
        this.has_next = has_next;
        this.tab_list = tab_list;
        this.top_right_icon_entrance = top_right_icon_entrance;
    }

    /** The top-right entrance: an image or an SVGA animation ("SVGA") that opens a link. */
    public static class Entrance {
        public String animation_type;
        public String float_icon;
        public String schema_url;
        public String log_content_id;
        public String log_content_model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<MakeFriendsBean> CREATOR = new Creator<MakeFriendsBean>() {
        @Override
        public MakeFriendsBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), MakeFriendsBean.class);
        }

        @Override
        public MakeFriendsBean[] newArray(int size) {
            return new MakeFriendsBean[size];
        }
    };
}
