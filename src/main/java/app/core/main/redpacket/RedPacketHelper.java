/*
 * Makes a chat room's red-packet requests, each through a new BaseRequest built per call with the
 * owner given at construction. There are three: a GET for one packet's details, a POST to claim a
 * packet, and a POST to send a new one. The packet or room id is formatted into the URL. Looking
 * and claiming answer with a RedPackageBean, and sending answers with a raw string.
 */
package app.core.main.redpacket;

import androidx.lifecycle.LifecycleOwner;

import android.content.Context;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.RedPackageBean;

/** The red packets of a chat room (roomId) or a group (groupId): send, look at, claim. */
public class RedPacketHelper {
    private final LifecycleOwner owner;

    public RedPacketHelper(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void queryRedPacket(Context context, long roomId, long groupId, long redPacketId, ApiCallback<RedPackageBean> callback) {
        BaseRequest request = new BaseRequest(context, owner);
        request.execute(ApiClient.getInstance().get(String.format(ApiUrls.CHAT_ROOM_RED_PACKET, redPacketId),
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(RedPackageBean.class)), callback);
    }

    public void grabRedPacket(Context context, long roomId, long groupId, long redPacketId, ApiCallback<RedPackageBean> callback) {
        BaseRequest request = new BaseRequest(context, owner);
        // The claim's body is an empty JSON object, so apart from the common parameters the server
        // learns only the packet id in the URL.
        request.execute(ApiClient.getInstance().post(String.format(ApiUrls.CHAT_ROOM_RED_PACKET_GRAB, redPacketId), "{}",
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(RedPackageBean.class)), callback);
    }

    public void sendRedPacket(Context context, long roomId, long groupId, String remark, int count, int amount, ApiCallback<String> callback) {
        // The body names the room, the remark, the number of packets and the total amount, and
        // roomId also goes into the URL. For example, room 7 with a count of 5 and an amount of
        // 100 posts chat_room_id 7, count 5 and amount 100.
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("chat_room_id", roomId);
        builder.put("remark", remark);
        builder.put("count", count);
        builder.put("amount", amount);
        BaseRequest request = new BaseRequest(context, owner);
        request.execute(ApiClient.getInstance().post(String.format(ApiUrls.CHAT_ROOM_RED_PACKET_SEND, roomId), builder.build().toString(),
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(String.class)), callback);
    }
}
