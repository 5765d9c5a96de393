/*
 * Acts on the result of a membership check for one group. A true result opens the group chat. A
 * false one tells the user they are no longer a member and clears that team session. A click opens
 * the chat with no check.
 */
package app.chat.session;

import cn.lannenia.maybe.message.group.bean.GroupListBean;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.core.common.toast.ToastUtil;
import app.chat.input.DialogHelper;
import deeplink.RouterUtils;

public class GroupEntryCallback implements DialogHelper.ConfirmCallback {

    public final GroupListBean groupBean;
    public final RecentContactsFragment owner;

    public GroupEntryCallback(RecentContactsFragment owner, GroupListBean groupBean) {
        this.owner = owner;
        this.groupBean = groupBean;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            RouterUtils.openGroupChat(groupBean.getGroup_id(), groupBean.getGroup_name(), groupBean.getGroup_im_id());
        } else {
            ToastUtil.show(owner.context, "你已不是该群成员");
            // The group IM id is the session key here, typed as a team session.
            RecentContactsFragment.clearSessionData(groupBean.getGroup_im_id(), SessionTypeEnum.Team);
        }
    }

    @Override
    public void onClick() {
        RouterUtils.openGroupChat(groupBean.getGroup_id(), groupBean.getGroup_name(), groupBean.getGroup_im_id());
    }
}
