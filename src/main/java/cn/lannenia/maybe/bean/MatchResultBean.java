package cn.lannenia.maybe.bean;

import java.util.Map;

/**
 * A danmaku match: the matched user (uid, avatar, nick), the kind of call ("VIDEO" or "AUDIO") and the danmaku it came
 * from in extra (from_uid, to_uid, content).
 */
public class MatchResultBean {
    public long uid;
    public String avatar;
    public String nick;
    public String match_type;
    public Map<String, String> extra;
}
