package lib.common.app.event;

/**
 * WeChat's answer to an authorization asked for under state: the user's openId and an access token.
 */
public class WXAuthEvent {
    public String state;
    public String accessToken;
    public String openId;

    public WXAuthEvent(String state, String accessToken, String openId) {
        this.state = state;
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
