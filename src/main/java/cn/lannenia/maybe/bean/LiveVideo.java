/*
 * Carries one video between Android components as a Parcelable. writeToParcel writes id, video and
 * cover, and the Parcel constructor reads them back in that same order, so the two must always
 * change together.
 */
package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A video of the user's (a post of the moments): its id, the video's address and its cover. */
public class LiveVideo implements Parcelable {
    public long id;
    public String video;
    public String cover;

    public LiveVideo() {
    }

    protected LiveVideo(Parcel in) {
        id = in.readLong();
        video = in.readString();
        cover = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(video);
        dest.writeString(cover);
    }

    @Override
    public int describeContents() {
        // Zero because nothing written holds a file descriptor.
        return 0;
    }

    public static final Creator<LiveVideo> CREATOR = new Creator<LiveVideo>() {
        @Override
        public LiveVideo createFromParcel(Parcel in) {
            return new LiveVideo(in);
        }

        @Override
        public LiveVideo[] newArray(int size) {
            return new LiveVideo[size];
        }
    };
}
