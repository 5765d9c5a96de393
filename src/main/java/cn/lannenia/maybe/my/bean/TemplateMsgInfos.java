/*
 * Sends a template between components as a Parcelable whose whole content is one JSON string made
 * by Gson, so msg_infos and its items need no Parcelable code of their own.
 */
package cn.lannenia.maybe.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** An accost-message template: its id (0 before it is saved), title, review state and messages. */
public class TemplateMsgInfos implements Parcelable {
    public long id;
    public String title;
    public String check_state;
    public List<TemplateMsgItem> msg_infos;

    public TemplateMsgInfos(long id, String title, String check_state, List<TemplateMsgItem> msg_infos) {
        this.id = id;
        this.title = title;
        this.check_state = check_state;
        this.msg_infos = msg_infos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson on each call writes every field; createFromParcel must read back exactly this
        // one string.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TemplateMsgInfos> CREATOR = new Creator<TemplateMsgInfos>() {
        @Override
        public TemplateMsgInfos createFromParcel(Parcel in) {
            // Gson fills the fields from the JSON without calling the four-argument constructor.
            return new Gson().fromJson(in.readString(), TemplateMsgInfos.class);
        }

        @Override
        public TemplateMsgInfos[] newArray(int size) {
            return new TemplateMsgInfos[size];
        }
    };
}
