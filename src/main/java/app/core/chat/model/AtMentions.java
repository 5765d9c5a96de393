package app.core.chat.model;

import java.util.List;

/** The users an @-message names: their uids and nicknames. */
public class AtMentions {
    public final List<Long> uids;
    public final List<String> nicks;

    public AtMentions(List<Long> uids, List<String> nicks) {
        this.uids = uids;
        this.nicks = nicks;
    }
}
