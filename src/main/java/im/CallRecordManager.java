package im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Leaves the record of a call in the session with the other account: a call message (audio or
 * video) that says whether it was refused, cancelled, or completed and how long it lasted.
 */
public class CallRecordManager {
    private static final CallRecordManager INSTANCE = new CallRecordManager();

    public static CallRecordManager getInstance() {
        return INSTANCE;
    }

    public void recordRefuse(ChannelType type, String peer, int flag) {
        record(type, peer, "对方已拒绝");
    }

    public void recordCancel(ChannelType type, String peer, int flag) {
        record(type, peer, "已取消");
    }

    /** seconds: how long the call lasted. */
    public void recordComplete(ChannelType type, String peer, String self, int seconds, int flag) {
        record(type, peer, String.format("通话时长 %02d:%02d", seconds / 60, seconds % 60));
    }

    private void record(ChannelType type, String peer, String text) {
        if (peer == null || peer.isEmpty() || type == null) {
            return;
        }
        IMMessage message = MessageBuilder.createCustomMessage(peer, SessionTypeEnum.P2P, text,
                new NetCallAttachment(type.getValue()));
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
