/*
 * Sends chat room requests to the server, each built the same way. Common query parameters come
 * from RequestParamsBuilder for the bound context, the request goes through ApiClient with a Gson
 * parser, and BaseRequest.execute ties it to the context and lifecycle given at construction. The
 * two load methods hand their parsed data to the caller's callback. The room event and @-message
 * posts report to a plain ApiCallback, while the chat message post shows its own success or
 * failure feedback.
 */
package app.chatroom.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AtMessageParam;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.ChatRoomBeans;
import cn.lannenia.maybe.bean.CommonErrorResultBean;

import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import com.platform.app.dialog.GuideDialog;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.module.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.json.JsonUtils;
import app.core.common.toast.ToastUtil;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatRoomPresenter extends BaseRequest {

    public ChatRoomPresenter(Context context, LifecycleOwner lifecycle) {
        super(context, lifecycle);
    }

    /**
     * 加载聊天室列表
     */
    public void loadChatRooms(ResponseCallback<ChatRoomBeans> callback) {
        // The response body is parsed into ChatRoomBeans, which carries both the room list and the
        // user's group list.
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        execute(ApiClient.getInstance().get(ApiUrls.CHAT_ROOM_LIST, params, new GsonRequest(ChatRoomBeans.class)), callback);
    }

    /**
     * 查看聊天室详情
     *
     * @param chatRoomId 聊天室id
     */
    public void loadChatRoom(long chatRoomId, ResponseCallback<ChatRoomBean> callback) {
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        // The room id is formatted into the CHAT_ROOM_INFO path, and a second parser reads an
        // error body as CommonErrorResultBean.
        execute(ApiClient.getInstance().getWithError(String.format(ApiUrls.CHAT_ROOM_INFO, chatRoomId), params, new GsonRequest(ChatRoomBean.class), new GsonRequest(CommonErrorResultBean.class)), callback);
    }

    public void sendRoomEvent(long roomId, String type) {
        // Ids of zero or below send nothing, so a room without a server id never produces an event
        // request.
        if (roomId <= 0) {
            return;
        }
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        ParamsBuilder builder = ParamsBuilder.create();
        // The room id goes into both the path and the JSON body. For example, roomId 42 with
        // JOIN_ROOM posts chat_room_id 42 and event_type JOIN_ROOM.
        builder.put("chat_room_id", roomId);
        builder.put("event_type", type);
        JSONObject jsonObject = builder.build();
        execute(ApiClient.getInstance().post(String.format(ApiUrls.CHAT_ROOM_EVENT, roomId), jsonObject.toString(), params, new GsonRequest(String.class)), new ApiCallback<String>());
    }

    public void sendAtMessage(long chatRoomId, String message, List<Long> targets) {
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        AtMessageParam param = new AtMessageParam();
        param.chat_room_id = chatRoomId;
        param.message = message;
        // The message type is always TEXT, and the target user ids are passed in target_uids as
        // given.
        param.message_type = "TEXT";
        param.target_uids = targets;
        execute(ApiClient.getInstance().post(String.format(ApiUrls.CHAT_ROOM_AT_MESSAGE, chatRoomId), JsonUtils.toJson(param), params, new GsonRequest(String.class)), new ApiCallback<String>());
    }

    /**
     * The activity is needed only for its fragment manager, used when the server answers with code
     * 102.
     */
    public void sendChatMessage(final AppCompatActivity activity, long chatRoomId, String msgContent) {
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("chat_room_id", chatRoomId);
        builder.put("msg_content", msgContent);
        JSONObject jsonObject = builder.build();
        execute(ApiClient.getInstance().post(ApiUrls.CHAT_ROOM_MESSAGE, jsonObject.toString(), params, new GsonRequest(String.class)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String string) {

                ToastUtil.show(context, R.string.m_common_send_success);
            }

            @Override
            public void onError(ApiException e) {
                // A null error gets the generic send-failed toast. Code 102 opens the guide dialog
                // with no toast, and any other error shows the server's message text.
                if (e == null) {
                    ToastUtil.show(context, R.string.m_common_send_failed);
                } else if (e.getCode() == 102) {
                    GuideDialog.Companion.show(activity.getSupportFragmentManager());
                } else {
                    ToastUtil.show(context, e.getMessage());
                }
            }
        });
    }
}
