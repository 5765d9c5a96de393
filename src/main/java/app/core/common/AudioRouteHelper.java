package app.core.common;

import android.content.Context;
import android.media.AudioManager;

import cn.lannenia.maybe.MainApplication;

/** Routes the sound for a ringing call (ring mode) and back to normal when it is answered or ends. */
public class AudioRouteHelper {

    public static void start() {
        setMode(AudioManager.MODE_RINGTONE);
    }

    public static void stop() {
        setMode(AudioManager.MODE_NORMAL);
    }

    private static void setMode(int mode) {
        Context context = MainApplication.getInstance();
        AudioManager manager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.setMode(mode);
        }
    }
}
