package cn.lannenia.maybe.bean;

/**
 * What an unlock (greeting a user, a paid trend) cost: the diamonds taken and the balance left.
 */
public class UnlockDataBean {
    public int cost;
    public int diamond;
    /** The gift picture that flies in after a pick-up, if any. */
    public String pickup_gift_image;
}
