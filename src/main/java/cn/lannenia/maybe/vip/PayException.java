package cn.lannenia.maybe.vip;

/** A payment that did not go through, kept for its stack trace with the account and result. */
public class PayException extends Exception {
    public PayException(String message) {
        super(message);
    }
}
