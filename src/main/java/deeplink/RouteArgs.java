package deeplink;

import android.os.Bundle;

import com.google.gson.Gson;

/** Route arguments that carry an object: its JSON under "object". */
public class RouteArgs {
    public static Bundle ofObject(Object value) {
        Bundle args = new Bundle();
        args.putString("object", new Gson().toJson(value));
        return args;
    }
}
