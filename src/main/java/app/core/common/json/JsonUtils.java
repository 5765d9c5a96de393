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

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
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
}
