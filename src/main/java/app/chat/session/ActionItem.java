package app.chat.session;

/**
 * 动作条目
 */
public interface ActionItem {

    /**
     * 动作名称
     * @return 名称
     */
    String getTitle();

    /**
     * 动作执行
     * @return 执行的动作
     */
    Runnable getAction();

}
