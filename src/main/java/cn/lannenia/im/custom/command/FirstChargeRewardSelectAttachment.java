package cn.lannenia.im.custom.command;

import java.util.List;

import cn.lannenia.im.bean.keep.FirstChargeRewardSelectItemBean;
import cn.lannenia.im.custom.IAttachmentBean;

/**
 * The first charge earned an extra reward to choose (FIRST_CHARGE_REWARD_SELECT): the ways it can be taken.
 */
public class FirstChargeRewardSelectAttachment implements IAttachmentBean {
    public List<FirstChargeRewardSelectItemBean> reward_methods;
}
