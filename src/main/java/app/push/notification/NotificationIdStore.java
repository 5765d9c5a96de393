/*
 * Hands out a rotating notification number kept in the private "NotificationIds" preferences, with
 * one counter under a single key shared by every category, so the sequence survives restarts.
 */
package app.push.notification;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationIdStore {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public String prefsName = "NotificationIds";

    public NotificationIdStore(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static NotificationIdStore from(Context context) {
        return new NotificationIdStore(context.getApplicationContext());
    }

    public int nextId(int category) {
        // TODO: is 10 enough?
        int id = (readType(category) + 1) % 10;
        saveType(category, id);
        return id;
    }

    public final void saveType(int category, int index) {
        editor.putInt("OTHER_TYPE", index);
        editor.commit();
    }

    public final int readType(int category) {
        return prefs.getInt("OTHER_TYPE", 0);
    }
}
