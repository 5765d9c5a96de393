package app.core.im.ring;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import cn.lannenia.maybe.MainApplication;

/**
 * The ring of the call and match screens: one sound at a time, for the state it is set to
 * (matching, the match guide); stop ends it, release ends it and forgets the state.
 */
public class MatchManager {
    public enum MatchType {
        MATCHING, MATCH_GUIDE
    }

    private static final MatchManager INSTANCE = new MatchManager();
    private MatchType status;
    private Ringtone ringtone;

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    public MatchType getStatus() {
        return status;
    }

    public void setStatus(MatchType type) {
        stop();
        status = type;
        Context context = MainApplication.getInstance();
        ringtone = context == null ? null
                : RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public boolean isPlaying() {
        return ringtone != null && ringtone.isPlaying();
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    public void release() {
        stop();
        status = null;
    }
}
