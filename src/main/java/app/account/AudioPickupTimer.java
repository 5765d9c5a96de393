package app.account;

import common.PrefsStore;
import common.time.TimeFormatter;

/**
 * The signed-in user's pickup state: when the next audio pickup shows, the unread counts that the
 * message tab adds to its badge, the once-a-day prompts, and whether device identifiers may be
 * read. stop() forgets the state of the account that signs out.
 */
public class AudioPickupTimer {

    private static int unreadCount;
    private static int groupUnread;
    private static int combineUnreadCount;

    /**
     * Device identifiers are read only for a signed-in account: signing in needs the user agreement
     * ticked on the login screen.
     */
    public static boolean canReadDeviceInfo() {
        return UserSession.hasLoginInfo();
    }

    /** Keeps the time the server gave for the next audio pickup. */
    public static void scheduleNextShow(long nextShowTime) {
        PrefsStore.putLong("NEXT_AUDIO_PICKUP_SHOW_TIME", nextShowTime);
    }

    /** The unread count of the recent conversations. */
    public static void setUnreadCount(int count) {
        unreadCount = count;
    }

    /** The family-group notices (join applications) not yet read. */
    public static void setGroupUnread(int count) {
        groupUnread = count;
    }

    public static int getNoticeUnreadCount() {
        return groupUnread;
    }

    public static void setCombineUnreadCount(int count) {
        combineUnreadCount = count;
    }

    public static int getCombineUnreadCount() {
        return combineUnreadCount;
    }

    /** The chat guide was closed without an accept; an accept resets the count to 0. */
    public static void onChatGuideClosed() {
        PrefsStore.putInt("GUIDE_CHAT_CLOSE_TIMES", PrefsStore.getInt("GUIDE_CHAT_CLOSE_TIMES") + 1);
    }

    /** The pickup recommendation is asked for once a day: not after a list arrived today. */
    public static boolean canRequestRecommend() {
        return !TimeFormatter.isToday(PrefsStore.getLong("LAST_PICK_RECOMMEND_TIME"));
    }

    public static long getLastPromoTime() {
        return PrefsStore.getLong("LAST_PROMO_TIME");
    }

    public static void savePromoTime() {
        PrefsStore.putLong("LAST_PROMO_TIME", System.currentTimeMillis());
    }

    /** A user who passed the real-person authentication. */
    public static boolean isRealUser() {
        return UserSession.getUserInfo().isRealAuthPass();
    }

    public static void stop() {
        unreadCount = 0;
        groupUnread = 0;
        combineUnreadCount = 0;
        PrefsStore.remove("NEXT_AUDIO_PICKUP_SHOW_TIME");
    }

    /** The image popups already shown today with how often each was shown (null before the first). */
    public static cn.lannenia.maybe.bean.HomePopupBean getShownHomePopup() {
        return PrefsStore.getObject("SHOWN_HOME_POPUP", cn.lannenia.maybe.bean.HomePopupBean.class);
    }
}
