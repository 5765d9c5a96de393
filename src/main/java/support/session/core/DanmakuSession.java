package support.session.core;

/** Where a danmaku is sent from (the match screen's session); the sender reports it with the danmaku. */
public class DanmakuSession {
    public String scene = "MATCH";
}
