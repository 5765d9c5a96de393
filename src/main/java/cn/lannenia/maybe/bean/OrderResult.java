package cn.lannenia.maybe.bean;

/** An order the server created: its id and the Ping++ charge to pay it with. */
public class OrderResult {
    public long orderId;
    public String charge;
}
