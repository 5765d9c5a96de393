/*
 * Checked exception for a failed incoming call; a nonzero code yields a message with the code and
 * the session uid, while the cause constructor leaves code at 0.
 */
package cn.lannenia.maybe.match.util;

import androidx.annotation.Keep;

import app.account.UserSession;

@Keep
public class ReceiveCallingException extends Exception {
    public int code = 0;

    public ReceiveCallingException(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        if (this.code != 0) {
            return "receive calling exception code=" + this.code + " account=" + UserSession.getUid();
        }
        return super.getMessage();
    }

    public ReceiveCallingException(Throwable cause) {
        super(cause);
    }
}
