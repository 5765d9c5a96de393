package cn.lannenia.maybe.bean;

/** The answer to the daily check-in: the check-in days and records, and today's reward text. */
public class SignWrapperBean {
    public CheckInfo check_in_result;
    public String reward_tip;

    public CheckInfo getCheck_in_result() {
        return check_in_result;
    }
}
