package app.core.common;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects request or tracking parameters; build() gives them as a JSON object.
 */
public class ParamsBuilder {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public JSONObject build() {
        return new JSONObject(values);
    }
}
