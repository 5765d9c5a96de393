package cn.lannenia.im.bean.keep;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.work.bean.keep.GiftBean;

import java.util.List;

import app.core.common.json.JsonUtils;
import cn.lannenia.common.bean.HighLightTextBean;

/**
 * What the server says of one call (chat/av_info): the other side, the call's flag and engine, its prices and tips,
 * the heartbeat and snapshot policy, the one-key gifts. Travels in an intent as its JSON.
 */
public class AVChatInfoBean implements Parcelable {
    public IMUserInfo target_user;
    public String video_flag;
    public String video_scene;
    public String chat_type;
    public String media_version_type;
    public String agora_rtc_token;
    public boolean enableLocalVideo = true;
    public boolean support_close_camera;
    public boolean show_charge_dialog;
    public boolean auto_accept;
    public String bg_img_url;
    public String bg_video_url;
    public String tip_text;
    public String charge_tip;
    public String hang_up_tip;
    public HighLightTextBean discount_tip;
    public ConversationTopicBean conversation_topic;
    public OneKeyGift one_key_gift;
    public int first_heart_beat_seconds;
    public int heart_beat_interval;
    public int snapshot_report;
    public List<List<Integer>> snapshot_report_policy;
    public int reward_count_down_seconds;

    public static class OneKeyGift {
        public List<GiftBean> gift_list;
        public int time_interval;
        public int first_show;
    }

    public boolean isVideoScene() {
        return "VIDEO".equals(chat_type);
    }

    public boolean isMatchScene() {
        return "MATCH".equals(video_scene);
    }

    public boolean isSupportCloseCamera() {
        return support_close_camera;
    }

    public String getChatSceneStr() {
        return isVideoScene() ? "视频通话" : "语音通话";
    }

    public boolean hasOneKeyGift() {
        return one_key_gift != null && one_key_gift.gift_list != null && !one_key_gift.gift_list.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Creator<AVChatInfoBean> CREATOR = new Creator<AVChatInfoBean>() {
        @Override
        public AVChatInfoBean createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), AVChatInfoBean.class);
        }

        @Override
        public AVChatInfoBean[] newArray(int size) {
            return new AVChatInfoBean[size];
        }
    };
    /** Whether this side makes the call (a match call that it joins as the caller). */
    public boolean caller;
}
