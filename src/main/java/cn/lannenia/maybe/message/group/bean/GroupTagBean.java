/*
 * Moves a tag between components as a Parcelable, written and read one field at a time.
 */
package cn.lannenia.maybe.message.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A tag of a group or voice room: its text, icon and colours ("#rrggbb"). */
public class GroupTagBean implements Parcelable {
    public String desc;
    public String icon;
    public String back_color;
    public String font_color;

    /**
     * Leaves all four fields null until they are set.
     */
    public GroupTagBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing one order without
     * the other swaps fields, for example desc would receive the icon.
     */
    protected GroupTagBean(Parcel in) {
        desc = in.readString();
        icon = in.readString();
        back_color = in.readString();
        font_color = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(back_color);
        dest.writeString(font_color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupTagBean> CREATOR = new Creator<GroupTagBean>() {
        @Override
        public GroupTagBean createFromParcel(Parcel in) {
            return new GroupTagBean(in);
        }

        @Override
        public GroupTagBean[] newArray(int size) {
            return new GroupTagBean[size];
        }
    };
}
