package lib.common.app.web.url;

/** The app's own web pages that the settings open in the in-app web page. */
public class WebUrls {
    public static final String USER_PROTOCOL_URL = "https://h5.example/maybe_h5/user_protocol.html";
    public static final String PRIVACY_PROTOCOL_URL = "https://h5.example/maybe_h5/privacy_protocol.html";
    public static final String CANCEL_ACCOUNT_URL = "https://h5.example/maybe_h5/cancel_account.html";
    public static final String COMMON_PROBLEM_URL = "https://h5.example/maybe_h5/common_problem.html";
}
