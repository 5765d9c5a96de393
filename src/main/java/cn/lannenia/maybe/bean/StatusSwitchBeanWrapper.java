package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The status switches, when the app may ask for them again, and whether the tab may show them.
 */
public class StatusSwitchBeanWrapper {
    public List<StatusSwitchBean> female_user_status_infos;
    public Long next_req_time;
    public Boolean can_show;
}
