/*
 * Handles the chat red packet response for a message fragment reached through its handler. On
 * success it updates the red packet state, refreshes the helper and shows a reward dialog with the
 * returned amount. On error it refreshes the helper after the default error handling.
 */
package app.chat.session;

import cn.lannenia.maybe.bean.ChatRedPackageBean;
import cn.lannenia.maybe.bean.CommonRedPackageBean;
import cn.lannenia.maybe.message.MessageFragment;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;

public class ChatRedPacketCallback extends ApiCallback<ChatRedPackageBean> {
    public final MessageFragment.ChatRedPacketHandler fragmentRef;

    public ChatRedPacketCallback(MessageFragment.ChatRedPacketHandler fragmentRef) {
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void onSuccess(ChatRedPackageBean data) {
        // A null body returns at once, with no state update, refresh or dialog. The third state
        // argument is whether any red packets remain, so a left count of 0 passes false.
        if (data == null) return;
        // 更新红包状态
        MessageFragment.updateRedPacketState(
                fragmentRef.messageFragment,
                data.getLeft_msg_cnt(),
                data.getPer_red_pack_msg_cnt(),
                data.getLeft_red_pack() > 0,
                false);

        MessageFragment.getRedPacketHelper(fragmentRef.messageFragment).refresh();
        CommonRedPackageBean redPackage = new CommonRedPackageBean(
                "", "聊天红包", "红包最多金额20元",
                "聊天奖励", "继续聊天还会获得现金红包",
                "获得现金奖励", "元", data.getMoney());
        MessageFragment.getRedPacketDialog(fragmentRef.messageFragment).show(redPackage, "TYPE_CHAT", false);
    }

    @Override
    public void onError(ApiException error) {
        super.onError(error);
        MessageFragment.getRedPacketHelper(fragmentRef.messageFragment).refresh();
    }
}
