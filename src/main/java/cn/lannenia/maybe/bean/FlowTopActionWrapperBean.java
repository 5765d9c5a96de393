package cn.lannenia.maybe.bean;

import java.util.List;

/** The make-friends home's top actions. */
public class FlowTopActionWrapperBean {
    public List<FlowTopActionBean> top_tools;
}
