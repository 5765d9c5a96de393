package cn.lannenia.maybe.bean;

/** The float-dialog answer as a whole: status 2002 means the offers are hidden for this user. */
public class FloatDialogBeanWrapper {
    public int status;
    public String message;
    public FloatDialogBean data;
}
