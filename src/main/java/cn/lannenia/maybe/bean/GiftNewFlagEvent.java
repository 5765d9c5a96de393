package cn.lannenia.maybe.bean;

/** Whether any gift is still new, posted after a new gift was looked at. */
public class GiftNewFlagEvent {
    public boolean newFlag;

    public GiftNewFlagEvent(boolean newFlag) {
        this.newFlag = newFlag;
    }
}
