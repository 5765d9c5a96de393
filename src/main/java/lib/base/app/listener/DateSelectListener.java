package lib.base.app.listener;

/**
 * Receives the date picked in SelectDateDialog, as a "yyyy年MM月dd日" string.
 */
public interface DateSelectListener {
    void onSelect(Object obj);
}
