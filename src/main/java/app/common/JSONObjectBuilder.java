package app.common;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects named values (tracking arguments, request bodies) and gives them as a JSON object.
 */
public class JSONObjectBuilder {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public static JSONObjectBuilder build() {
        return new JSONObjectBuilder();
    }

    public JSONObjectBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public JSONObject create() {
        return new JSONObject(values);
    }
}
