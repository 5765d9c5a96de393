package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import cn.lannenia.common.bean.HighLightTextBean;

/**
 * A trend (post) as the server sends it, with the fields the trend list, detail and profile screens
 * read. It travels through a Parcel as its JSON.
 */
public class TrendBean implements Parcelable {
    public long id;
    public long uid;
    public String nick;
    public String avatar;
    public String avatar_dress;
    public UserInfo.ImAccountBean im_account;
    public RelationBean relation;
    public String content;
    public long create_time;
    /** "LEVEL_UP" and "GIFT_GROUP_COMPLETE" are system cards; anything else is a media post. */
    public String trend_type;
    public HighLightTextBean title;
    public HighLightTextBean sub_title;
    public String middle_bg;
    public String trend_background;
    public String real_auth_pic;
    public String wealth_pic;
    public boolean is_praise;
    public int praise_count;
    public int comment_count;
    /** 1 for a paid post; paid tells whether the viewer has unlocked it. */
    public int fee;
    public boolean paid;
    /** The pictures and video of a media post. */
    public java.util.List<UploadResourceWrapper> resource_list;
    /** The gifts of a GIFT_GROUP_COMPLETE card. */
    public java.util.List<com.example.work.bean.keep.GiftBean> gifts;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TrendBean> CREATOR = new Creator<TrendBean>() {
        @Override
        public TrendBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), TrendBean.class);
        }

        @Override
        public TrendBean[] newArray(int size) {
            return new TrendBean[size];
        }
    };
}
