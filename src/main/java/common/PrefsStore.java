/*
 * Wraps one private SharedPreferences file, fetched from the application context on each call. Its
 * typed getters default to "", false, 0 and null. put chooses the storage type from the value's
 * runtime class and saves any other object as Gson JSON, which getObject reads back into the
 * requested class. Bundles take their own path: only their String values are saved as a JSON
 * object, and getObject rebuilds a Bundle of strings from it. Every write uses apply, so it
 * reaches disk asynchronously.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;

import cn.lannenia.maybe.MainApplication;

/**
 * The app's key-value store on SharedPreferences; objects are kept as JSON.
 */
public class PrefsStore {

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return MainApplication.getAppContext().getSharedPreferences("maybe_prefs", Context.MODE_PRIVATE);
    }

    public static <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // Bundle is checked before Gson because put stored it as a plain string map, not in Gson's
        // form of a Bundle.
        if (json != null && type == Bundle.class) {
            return type.cast(toBundle(json));
        }
        return json == null ? null : GSON.fromJson(json, type);
    }

    /**
     * A value of any other class, such as a Float, is stored as a JSON string, so it must be read
     * with getObject. Reading a key with a getter of a different type throws ClassCastException. A
     * null value is stored as the JSON text "null", which getObject turns back into null.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Bundle) {
            editor.putString(key, GSON.toJson(strings((Bundle) value)));
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static String getString(String key) {
        // A missing key gives "", unlike getObject, which gives null.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** A Bundle is kept as its text values (a notification's extras). */
    private static java.util.Map<String, String> strings(Bundle bundle) {
        java.util.Map<String, String> values = new java.util.HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Values that are not Strings, such as ints or nested bundles, are dropped. For
            // example, {id: 5, title: "a"} comes back as {title: "a"}.
            if (value instanceof String) {
                values.put(key, (String) value);
            }
        }
        return values;
    }

    private static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> entry : com.google.gson.JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            // getAsString needs a primitive value, so a nested object or array in the stored JSON
            // throws here.
            bundle.putString(entry.getKey(), entry.getValue().getAsString());
        }
        return bundle;
    }
}
