/*
 * Checked exception for a failed outgoing call; with a nonzero code, getMessage reports the code
 * and the current session uid, and otherwise it falls back to the normal Throwable message.
 */
package cn.lannenia.maybe.match.util;

import androidx.annotation.Keep;

import app.account.UserSession;

@Keep
public class DoCallingException extends Exception {
    public int code = 0;

    public DoCallingException(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        if (this.code != 0) {
            return "do calling exception code=" + this.code + " account=" + UserSession.getUid();
        }
        return super.getMessage();
    }

    public DoCallingException(Throwable cause) {
        super(cause);
    }
}
