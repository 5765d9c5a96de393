package app.core.common;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import app.account.UserSession;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects request or tracking parameters; build() gives them as a JSON object, build(Context) as
 * request parameters.
 */
public class ParamsBuilder {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    /** A text (an input's Editable, say) is kept as its plain string. */
    public ParamsBuilder put(String key, Object value) {
        values.put(key, value instanceof CharSequence ? value.toString() : value);
        return this;
    }

    public JSONObject build() {
        return new JSONObject(values);
    }

    /**
     * The values after the parameters every request carries: the session's access token and the
     * app's version. A value put under the same name wins.
     */
    public Map<String, Object> build(Context context) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("acctk", UserSession.getAccessToken());
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("version", "");
        }
        params.putAll(values);
        return params;
    }
}
