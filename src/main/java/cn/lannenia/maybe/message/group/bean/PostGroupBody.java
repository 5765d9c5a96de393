/*
 * Moves the family form's data between components as a Parcelable, written and read one field at a
 * time.
 */
package cn.lannenia.maybe.message.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A family as its form edits it: id, cover, name and declaration. */
public class PostGroupBody implements Parcelable {
    public long group_id;
    public String cover;
    public String name;
    public String declaration;

    /**
     * group_id stays 0 and the strings stay null until they are filled in.
     */
    public PostGroupBody() {
    }

    /**
     * Reads the long first and then three strings, mirroring writeToParcel; reordering only one
     * side shifts every later field.
     */
    protected PostGroupBody(Parcel in) {
        group_id = in.readLong();
        cover = in.readString();
        name = in.readString();
        declaration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(group_id);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeString(declaration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostGroupBody> CREATOR = new Creator<PostGroupBody>() {
        @Override
        public PostGroupBody createFromParcel(Parcel in) {
            return new PostGroupBody(in);
        }

        @Override
        public PostGroupBody[] newArray(int size) {
            return new PostGroupBody[size];
        }
    };
}
