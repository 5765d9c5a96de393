package lib.common.util;

import app.chat.session.RecentContactsManager;
import common.PrefsStore;

/** Forgets what the signed-in account left in memory and in the store: its conversations and a push not yet handled. */
public class SessionCleaner {
    public static void clear() {
        RecentContactsManager.getInstance().clear2();
        PrefsStore.remove("scheme_uri");
        PrefsStore.remove("scheme_bundle");
    }
}
