package cn.lannenia.maybe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import cn.lannenia.common.bean.HighLightTextBean;

/**
 * A speed match the server started: its kind ("VIDEO" or "AUDIO"), the texts of the waiting screen
 * and the call it will open (video_info). It travels in an intent as its JSON.
 */
public class AVMatchBean implements Parcelable {
    @SerializedName("match_type")
    public String matchType;
    public HighLightTextBean match_title;
    public HighLightTextBean sub_title;
    public HighLightTextBean reward_tip;
    public String charge_tip;
    public VideoInfo video_info;
    @SerializedName("support_close_camera")
    public boolean isSupportCloseCamera;
    @SerializedName("enable_local_video")
    public boolean enableLocalVideo;

    /** The call the match opens: the engine it runs on and its flag at the server. */
    public static class VideoInfo {
        public String media_version_type;
        public String video_flag;
    }

    public String getMatchType() {
        return matchType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AVMatchBean> CREATOR = new Creator<AVMatchBean>() {
        @Override
        public AVMatchBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), AVMatchBean.class);
        }

        @Override
        public AVMatchBean[] newArray(int size) {
            return new AVMatchBean[size];
        }
    };
}
