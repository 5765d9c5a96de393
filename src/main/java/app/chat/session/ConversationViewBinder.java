package app.chat.session;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.bean.keep.IMFriendServerEx;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.FemaleMaleTipAttachment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.func.FriendBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.work.view.AvatarView;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

import app.account.UserSession;
import app.account.DeviceInfo;
import common.time.TimeFormatter;
import app.module.im.session.ConversationItem;
import app.module.im.session.RecentContactUser;

import java.math.BigDecimal;

/**
 * Description : 会话列表视图绑定
 */
public class ConversationViewBinder {

    /**
     * Shared buffer for buildAgeAddress. Every call clears and refills this same builder, so only
     * the returned String should be kept.
     */
    public static StringBuilder textBuilder = new StringBuilder();

    /**
     * 头像 + 内容
     *
     * @param holder 控件包装类
     * @param avatar 头像地址
     * @param name   昵称
     * @param msg    消息内容
     * @param time   消息时间戳
     * @param sex    性别
     * @param vip    是否是会员
     */
    public static void bindAvatarAndMessage(BaseViewHolder holder, String avatar, String name, CharSequence msg, long time, int sex, boolean vip) {
        // Passes an empty frame info and an empty header tip, so the row text comes from the gift
        // branch or the plain branch.
        bindConversation(holder, avatar, "", name, msg, "", time, sex, vip);
    }

    /**
     * 头像 + 内容
     *
     * @param holder          控件包装类
     * @param avatar          头像地址
     * @param avatarDressInfo 头像框信息
     * @param name            昵称
     * @param msg             消息内容
     * @param headerTip       头部提示
     * @param time            消息时间戳
     * @param sex             性别
     * @param vip             是否是会员
     */
    public static void bindConversation(BaseViewHolder holder, String avatar,
                                         String avatarDressInfo, String name, CharSequence msg, String headerTip,
                                         long time, int sex, boolean vip) {

        // 加载头像
        AvatarView avatarView = holder.getView(R.id.avatar_view);
        if (avatarView != null) {
            avatarView.loadAvatar(avatar, avatarDressInfo);
        }

        // 用户昵称
        TextView nameView = holder.getView(R.id.tv_name);
        if (nameView != null) {
            nameView.setText(name);
        }

        // 内容
        TextView msgView = holder.getView(R.id.tv_msg);
        if (msgView != null) {
            msgView.setVisibility(View.VISIBLE);
            // The gift prefix is coloured only when the current user's sex is not 1. Because
            // startsWith matched, indexOf returns 0, and the span covers the four characters of
            // "[礼物]". msg must not be null, since toString is called on it.
            if (msg.toString().startsWith("[礼物]") && UserSession.getSex() != 1) {
                int end = msg.toString().indexOf("[礼物]");
                SpannableString spannableString = new SpannableString(msg);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(msgView.getContext(), R.color.orange_light)), end, end + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msgView.setText(spannableString);
            } else if (!TextUtils.isEmpty(headerTip)) {
                // The header tip is put in front of the message and coloured. start is always 0
                // because appendMsg begins with headerTip. For example, a tip of "[草稿]" with "hi"
                // gives "[草稿]hi", coloured from 0 to 4.
                String appendMsg = headerTip + msg;
                int start = appendMsg.indexOf(headerTip);
                int end = start + headerTip.length();
                SpannableString spannableString = new SpannableString(appendMsg);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(msgView.getContext(), R.color.orange_light)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msgView.setText(spannableString);
            } else {
                msgView.setText(msg);
            }
        }

        // 消息时间
        TextView timeView = holder.getView(R.id.tv_time);
        if (timeView != null) {
            // A time of 0 hides the view, but its text is still set.
            timeView.setVisibility(time == 0L ? View.GONE : View.VISIBLE);
            timeView.setText(TimeFormatter.format(time));
        }

        // 性别
        ImageView sexView = holder.getView(R.id.iv_sex);
        if (sexView != null) {
            // Only 1 maps to male. Any other value, including 0, shows the female icon.
            int sexRes = sex == 1 ? R.drawable.ic_male : R.drawable.ic_female;
            sexView.setImageResource(sexRes);
        }
    }

    /**
     * 设置会话内容
     *
     * @param holder        控件包装类
     * @param recentContact 会话
     */
    public static void bindRecentContact(final BaseViewHolder holder, ConversationItem recentContact) {
        // Only RecentContactUser items get the full row bound. Other ConversationItem types get
        // just the unread badge.
        int unreadCount = recentContact.getUnreadNum();
        // 设置 消息未读数
        TextView msgNumView = holder.getView(R.id.tv_message_num);
        setUnreadBadge(msgNumView, unreadCount);

        TextView tvNewMsg = holder.getView(R.id.tv_new_msg);
        TextView tvOnlineStatus = holder.getView(R.id.tv_online_status);
        TextView tvSessionType = holder.getView(R.id.tv_session_type);
        ConstraintLayout conSessionLayout = holder.getView(R.id.con_session);
        // The message must be a String or null, or this cast throws.
        String content = (String) recentContact.getMessage();
        if (recentContact instanceof RecentContactUser) {
            if (tvSessionType != null && conSessionLayout != null) {
                if (recentContact.isInVoiceRoom()) {
                    tvSessionType.setText("语聊中");
                    conSessionLayout.setVisibility(View.VISIBLE);
                } else {
                    conSessionLayout.setVisibility(View.GONE);
                }
            }
            if (tvOnlineStatus != null) {
                setOnlineStatus(tvOnlineStatus, ((RecentContactUser) recentContact).getOnlineStatus());
            }
            if (tvNewMsg != null) {
                tvNewMsg.setVisibility(((RecentContactUser) recentContact).isBadgeShown() ? View.VISIBLE : View.GONE);
            }

            // 更新用户头像框
            NetImageView frameUrl = holder.getView(R.id.avatar_frame);
            if (frameUrl != null) {
                String url = ((RecentContactUser) recentContact).getFrameUrl();
                if (TextUtils.isEmpty(url)) {
                    frameUrl.setVisibility(View.GONE);
                } else {
                    frameUrl.setVisibility(View.VISIBLE);
                    frameUrl.loadImage(url);
                }
            }

            // 更新用户头像标识
            NetImageView avatarIcon = holder.getView(R.id.iv_avatar_icon);
            if (avatarIcon != null) {
                String iconUrl = ((RecentContactUser) recentContact).getIconUrl();
                if (TextUtils.isEmpty(iconUrl)) {
                    avatarIcon.setVisibility(View.GONE);
                } else {
                    avatarIcon.setVisibility(View.VISIBLE);
                    avatarIcon.loadImage(iconUrl);
                }
            }

            // These three views are used without null checks, so the layout must contain them.
            // They are hidden first because holders are reused, and each case below turns on only
            // its own view.
            ConstraintLayout conIntimacy = holder.getView(R.id.con_intimacy);
            ImageView ivSamCity = holder.getView(R.id.iv_same_city);
            TextView tvDistance = holder.getView(R.id.tv_distance);

            conIntimacy.setVisibility(View.GONE);
            ivSamCity.setVisibility(View.GONE);
            tvDistance.setVisibility(View.GONE);

            RecentContactUser recent = (RecentContactUser) recentContact;
            UserInfoEx userInfoEx = recent.getUserInfoEx();
            IMFriendServerEx friendUser = recent.getFriendInfo();

            // This value picks one extra: 0 is intimacy, 1 is city, 2 is same city and 3 is
            // distance. Any other value shows none.
            int logic = UserSession.getUserInfo().message_list_show_logic;
            switch (logic) {
                case 0:// 显示亲密度
                    if (friendUser != null) {
                        if (friendUser.showIntimacy()) {
                            conIntimacy.setVisibility(View.VISIBLE);
                            TextView tvIntimacy = holder.getView(R.id.tv_intimacy_cnt);
                            // intimacy_cnt is divided by 100 and rounded half-up to one decimal.
                            // For example, 1234 gives "12.3", 1250 gives "12.5" and 5 gives "0.1".
                            BigDecimal bigDecimal = new BigDecimal(friendUser.intimacy_cnt).divide(new BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP);
                            tvIntimacy.setText(tvIntimacy.getContext().getString(R.string.chat_intimacy_degree, bigDecimal.toString()));
                        } else {
                            conIntimacy.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1: // 显示地区
                    if (userInfoEx != null) {
                        if (!TextUtils.isEmpty(userInfoEx.city)) {
                            tvDistance.setText(userInfoEx.city);
                            tvDistance.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case 2: // 显示同城
                    if (userInfoEx != null) {
                        // Falls back to the device default city code when the user's own city code
                        // is empty.
                        String currentAddress = UserSession.getCityCode();
                        if (TextUtils.isEmpty(currentAddress)) {
                            currentAddress = DeviceInfo.getCityCode();
                        }
                        boolean isLiving = userInfoEx.canShowSameCity(currentAddress);
                        if (isLiving) {
                            ivSamCity.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3: // 显示距离
                    if (userInfoEx != null) {
                        tvDistance.setVisibility(View.VISIBLE);
                        tvDistance.setText(userInfoEx.getDistance());
                    }
                    break;
            }
            // A FemaleMaleTipAttachment replaces the content with the text for the viewer's sex.
            // Sex 1 gets male_text and anything else gets female_text.
            if (recentContact.getAttachment() instanceof CommandAttachment) {
                IAttachmentBean attachment = ((CommandAttachment) recentContact.getAttachment()).getData();
                if (attachment instanceof FemaleMaleTipAttachment) {
                    FemaleMaleTipAttachment maleTipAttachment = ((FemaleMaleTipAttachment) attachment);
                    int sex = UserSession.getSex();
                    if (sex == 1) {
                        content = maleTipAttachment.male_text;
                    } else {
                        content = maleTipAttachment.female_text;
                    }
                }
            } else if (recentContact.getAttachment() instanceof AudioAttachment) {
                // 语音消息 并且是收到的
                boolean flash = recentContact.getDirect() != 0 && unreadCount > 0;
                if (flash) {
                    recent.setMessage("[语音消息]");
                    content = "";
                } else {
                    recent.setMessage("");
                    content = "[语音消息]";
                }
            }

            // 点击头像
            holder.addOnClickListener(R.id.avatar_view);
            // 绑定内容
            bindConversation(holder, (String) recentContact.getAvatar(),
                    recent.getAvatarDress(), (String) recentContact.getNickName(),
                    content, recentContact.getHeaderTip(), recentContact.getMessageTime(),
                    recentContact.getSex(), recentContact.isVip());
        }
    }

    /**
     * 更新 用户在线离线状态
     *
     * @param tvStatus 状态控件
     * @param status   在线状态
     */
    public static void setOnlineStatus(TextView tvStatus, String status) {
        // LIVING and ONLINE show "在线" in green. OFFLINE only sets the grey colour and then hides
        // the view, and any other status also hides it. A null status throws, because switch calls
        // hashCode on the String.
        if (tvStatus == null) return;
        String s = "";
        switch (status) {
            case "LIVING":
            case "ONLINE":
                tvStatus.setTextColor(tvStatus.getContext().getResources().getColor(R.color.web_green));
                s = "在线";
                break;
            case "OFFLINE":
                tvStatus.setTextColor(tvStatus.getContext().getResources().getColor(R.color.text_gray_9));
                break;
        }
        if (TextUtils.isEmpty(s)) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(s);
        }
    }


    /**
     * Set unread number
     *
     * @param number 未读数
     */
    public static void setUnreadBadge(TextView numberTv, int number) {
        if (numberTv != null) {
            // INVISIBLE keeps the badge's space when the count is 0 or less. Counts of 100 and
            // above show the 99+ string, so 99 shows "99" and 100 shows the resource text.
            numberTv.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
            if (number < 100) {
                numberTv.setText(String.valueOf(number));
            } else {
                numberTv.setText(R.string.number_ninety_nine_plus);
            }
        }
    }

    /**
     * 绑定好友信息到会话控件
     *
     * @param holder     控件包装类
     * @param friendBean 好友信息
     */
    public static void bindFriend(BaseViewHolder holder, FriendBean friendBean) {
        // 更新 用户在线离线状态
        TextView tvOnlineStatus = holder.getView(R.id.tv_message_num);
        setOnlineStatus(tvOnlineStatus, friendBean.getStatus());

        String age_address = buildAgeAddress(friendBean.getAge(), friendBean.getAddress());

        // 绑定用户性别个年龄
        TextView age = holder.getView(R.id.btn_age);
        // Here 0 selects the woman styling and any other value the man styling.
        if (friendBean.getSex() == 0) {
            age.setTextColor(age.getContext().getResources().getColor(R.color.pink_light_p5));
            age.setBackgroundResource(R.drawable.bg_shape_round_white_ten);
            age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_woman,
                    0, 0, 0);
        } else {
            age.setTextColor(age.getContext().getResources().getColor(R.color.color_blue));
            age.setBackgroundResource(R.drawable.bg_shape_round_white);
            age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_man,
                    0, 0, 0);
        }

        // An age of 0 or less is shown as 18, the same rule buildAgeAddress uses.
        age.setText(((friendBean.getAge() <= 0 ? 18 : friendBean.getAge()) + "岁"));

        // 绑定到头像和消息内容
        bindAvatarAndMessage(holder, friendBean.getAvatar(), friendBean.getNickName(),
                age_address, 0L, friendBean.getSex(), friendBean.isVip());
    }

    /**
     * 构建年龄地点
     *
     * @param age     年龄
     * @param address 地点
     * @return 组合的字符串
     */
    public static String buildAgeAddress(int age, String address) {
        textBuilder.delete(0, textBuilder.length());
        // For example, age 0 with an empty address gives "18岁 | 地球", and age 25 with "北京" gives
        // "25岁 | 北京".
        textBuilder.append((age <= 0 ? 18 : age)).append("岁").append(" | ");
        if (TextUtils.isEmpty(address)) {
            textBuilder.append("地球");
        } else {
            textBuilder.append(address);
        }
        return textBuilder.toString();
    }

}
