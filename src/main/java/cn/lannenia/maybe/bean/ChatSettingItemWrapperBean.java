package cn.lannenia.maybe.bean;

/** One row of the chat settings: a price, the accost message or the call cover (whichever is set). */
public class ChatSettingItemWrapperBean {
    public PriceConfig priceConfig;
    public PickMessage pickMessage;
    public CallCover callCover;

    public static class PickMessage {
        public String title;
    }

    public static class CallCover {
        public String url;
        public String tips;
    }
}
