package f.i.a.d;

import android.os.Bundle;

import com.google.gson.Gson;

/** Route arguments that carry an object: its JSON under "object". */
public class a {
    public static Bundle a(Object value) {
        Bundle args = new Bundle();
        args.putString("object", new Gson().toJson(value));
        return args;
    }
}
