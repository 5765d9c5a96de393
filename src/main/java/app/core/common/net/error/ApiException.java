package app.core.common.net.error;

/**
 * A failed request: the server's status code and message, or -1 when no answer came, and the
 * error body parsed with the caller's error type, if any.
 */
public class ApiException extends Exception {

    private final int code;
    private final Object data;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
