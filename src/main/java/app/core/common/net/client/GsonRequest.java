package app.core.common.net.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Reads the "data" part of an answer as the caller's type; a generic type is given as its raw
 * class and type arguments.
 */
public class GsonRequest<T> {

    static final Gson GSON = new Gson();

    private final Type type;

    public GsonRequest(Class<T> type) {
        this.type = type;
    }

    public GsonRequest(Class<?> rawType, Type... typeArguments) {
        this.type = TypeToken.getParameterized(rawType, typeArguments).getType();
    }

    /** Null for a missing data part; a String type gets the text as it came. */
    @SuppressWarnings("unchecked")
    public T parse(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return GSON.fromJson(data, type);
    }
}
