package cn.lannenia.maybe.bean;

/**
 * The data of a refused request: the notice to show when the user may not enter (no_auth_dialog).
 */
public class CommonErrorResultBean {
    public CommonNoticeDialogBean no_auth_dialog;
}
