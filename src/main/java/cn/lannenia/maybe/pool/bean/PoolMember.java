package cn.lannenia.maybe.pool.bean;

/** A member of a user's fish pool: avatar and appellation badge. */
public class PoolMember {
    public long uid;
    public String avatar;
    public String appellation_url;
    public String nick;
    /** When the member's hire ends (ms); 0 when it has ended. */
    public Long hire_valid_time;
    /** The task the member is on, while one runs. */
    public String task_state;
    /** Until when (ms) the member may be given a high appellation. */
    public Long high_appellation_valid_time;

    public boolean hasAppellation() {
        return appellation_url != null && !appellation_url.isEmpty();
    }

    public boolean hasRunningTask() {
        return task_state != null && !task_state.isEmpty();
    }
}
