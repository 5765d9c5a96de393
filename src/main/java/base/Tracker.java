package base;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values that every tracking event carries (e.g. the device's OAID); EventTracker adds them.
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /** Adds or replaces the given values. */
    public synchronized void updateParams(JSONObject values) {
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, values.opt(key));
        }
    }

    public synchronized Map<String, Object> getParams() {
        return new LinkedHashMap<>(params);
    }
}
