package app.core.common.json;

import android.os.Bundle;

import com.google.gson.Gson;

/**
 * Gson conversions of the app's beans to and from JSON text.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** null for text that is no JSON of the type (callers drop what does not parse). */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
    }

    /** Route arguments that name a user: "uid". */
    public static Bundle userBundle(long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        return args;
    }

    /** Route arguments that name a post: "trend_id". */
    public static Bundle trendBundle(long trendId) {
        Bundle args = new Bundle();
        args.putLong("trend_id", trendId);
        return args;
    }

    /** Route arguments of the main screen: the tab to select ("tab_selected") and its sub-tab ("tab_type"). */
    public static Bundle mainTabArgs(int index, String tabType) {
        Bundle args = new Bundle();
        args.putInt("tab_selected", index);
        args.putString("tab_type", tabType);
        return args;
    }

    /** Route arguments that name where a screen was opened from: "from". */
    public static Bundle fromArgs(String from) {
        Bundle args = new Bundle();
        args.putString("from", from);
        return args;
    }

    /** Route arguments of a group's profile: "group_id" and the inviter "GROUP_INVITE_UID". */
    public static Bundle groupArgs(long groupId, long inviteUid) {
        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        args.putLong("GROUP_INVITE_UID", inviteUid);
        return args;
    }

    /** Route arguments of the in-app web page: "url". */
    public static Bundle wrapUrl(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        return args;
    }

    /** The media viewer's arguments: the media, the index shown first, and where it was opened from. */
    public static Bundle toJson(java.util.ArrayList<? extends java.io.Serializable> media, int position, String cls, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("media_list", media);
        bundle.putInt("position", position);
        bundle.putString("class", cls);
        bundle.putString("from", from);
        return bundle;
    }

    /** The media viewer's arguments for media opened at position. */
    public static Bundle buildArgs(java.util.ArrayList<? extends java.io.Serializable> media, int position) {
        return toJson(media, position, null, null);
    }
}
