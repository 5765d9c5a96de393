package cn.lannenia.maybe.bean;

import cn.lannenia.common.bean.IncomeBG;

/**
 * The signed-in user's profile, switches and wallet, as the server sends them.
 */
public class UserInfo {
    public long uid;
    public String open_uid;
    public String nick_name;
    public String avatar;
    public String avatar_dress;
    /** 0 female, 1 male. */
    public int sex;
    public int age;
    public String phone;
    public String city_code;
    public boolean complete;
    public SchoolItem college;
    public ImAccountBean im_account;
    public String agora_rtm_token;
    public WalletBean wallet;
    public boolean vip;
    public boolean vip_trial;
    public int free_unlock_pic;
    public int post_trend_fee;
    public boolean video_chat_switch;
    public boolean audio_chat_switch;
    public boolean auto_pickup_switch;
    public boolean hide_pickup_switch;
    public boolean show_one_key_pickup;
    public boolean show_user_control;
    public int bind_phone_grey;
    public int charge_dialog_type;
    public int create_live_entrance;
    public int new_visitors;
    public String wealth_pic;
    public String income_animation;
    public IncomeBG income_bg;
    /** -1 none, 0 not sent, 1 under review, 2 authenticated. */
    public int school_auth_status;
    /** 1 when the update just made set a college that is not yet authenticated. */
    public int set_college;
    public boolean image_msg_enabled;
    public boolean reward_received;
    public VersionConfig version_config;
    /** 0 not authenticated as a real person; other values are the server's review states. */
    public int real_auth_status;
    public int message_list_show_logic;
    public int template_msg_number;
    public String maybe_id;
    public int friends;
    public int my_lovers;
    public int admirers;

    public boolean isRealAuthNone() {
        return real_auth_status == 0;
    }

    /** Review states as for school_auth_status: 1 under review, 2 passed, 3 denied. */
    public boolean isRealAuthPending() {
        return real_auth_status == 1;
    }

    public boolean isRealAuthPass() {
        return real_auth_status == 2;
    }

    public boolean isRealAuthDeny() {
        return real_auth_status == 3;
    }

    public static class ImAccountBean {
        public String accid;
        public String token;
    }

    public String signature;
    public int official;
    public java.util.List<MediaBean> medias;
    public VoiceSignature voice_sign;
    public java.util.List<UserVerify> attest_information;
    public java.util.List<Label> labels;
    public String constellation;
    public int height;
    public int body_weight;
    public String profession;
    public String education;
    public String annual_income;
    public String cur_city;
    public String hometown;
    public String emotional_state;
    public String sexy_part;
    public String have_house;
    public String have_car;

    /** A voice signature: its file, length in milliseconds and review state ("PASS" once approved). */
    public static class VoiceSignature implements android.os.Parcelable {
        public String url;
        public long duration;
        public String check_state;
        public long size;
        public String md5;
        public String filePath;
        /** Lines to read out while recording; one shows at a time. */
        public java.util.List<String> tips;
        /** The longest recording, in milliseconds (null: the recorder's default). */
        public Long max_duration;

        public VoiceSignature() {
        }

        protected VoiceSignature(android.os.Parcel in) {
            url = in.readString();
            duration = in.readLong();
            check_state = in.readString();
            size = in.readLong();
            md5 = in.readString();
            filePath = in.readString();
            tips = in.createStringArrayList();
            max_duration = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeLong(duration);
            dest.writeString(check_state);
            dest.writeLong(size);
            dest.writeString(md5);
            dest.writeString(filePath);
            dest.writeStringList(tips);
            dest.writeValue(max_duration);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VoiceSignature> CREATOR = new Creator<VoiceSignature>() {
            @Override
            public VoiceSignature createFromParcel(android.os.Parcel in) {
                return new VoiceSignature(in);
            }

            @Override
            public VoiceSignature[] newArray(int size) {
                return new VoiceSignature[size];
            }
        };
    }

    /** A verification shown on the profile: its picture and text. */
    public static class UserVerify {
        public String url;
        public String desc;
    }

    public static class Label {
        public String title;
    }

    /** Set when the face check failed: why, as the re-verify dialog shows it. */
    public String face_check_result;

    /** The WeChat account bound to the user, if any. */
    public UserBindInfo user_bind_info;
}
