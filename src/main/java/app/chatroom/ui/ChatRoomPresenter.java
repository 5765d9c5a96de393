package app.chatroom.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AtMessageParam;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.ChatRoomBeans;
import cn.lannenia.maybe.bean.CommonErrorResultBean;

import com.platform.app.api.ApiUrls;
import com.platform.app.api.RequestParams;
import com.platform.app.dialog.GuideDialog;
import com.platform.base.net.request.BaseRequest;
import com.platform.common.ParamsBuilder;
import com.platform.common.http.callback.ApiCallback;
import com.platform.common.http.callback.ResponseCallback;
import com.platform.common.http.client.ApiClient;
import com.platform.common.http.client.GsonRequest;
import com.platform.common.http.error.ApiException;
import com.platform.common.json.JsonUtils;
import app.core.common.toast.ToastUtil;

import f.s.a.a;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatRoomPresenter extends BaseRequest {

    public ChatRoomPresenter(Context context, a lifecycle) {
        super(context, lifecycle);
    }

    /**
     * 加载聊天室列表
     */
    public void loadChatRooms(ResponseCallback<ChatRoomBeans> callback) {
        Map<String, Object> params = new RequestParams.Builder().build(context);
        subscribe(ApiClient.getInstance().get(ApiUrls.CHAT_ROOM_LIST, params, new GsonRequest(ChatRoomBeans.class)), callback);
    }

    /**
     * 查看聊天室详情
     *
     * @param chatRoomId 聊天室id
     */
    public void loadChatRoom(long chatRoomId, ResponseCallback<ChatRoomBean> callback) {
        Map<String, Object> params = new RequestParams.Builder().build(context);
        subscribe(ApiClient.getInstance().getWithError(String.format(ApiUrls.CHAT_ROOM_INFO, chatRoomId), params, new GsonRequest(ChatRoomBean.class), new GsonRequest(CommonErrorResultBean.class)), callback);
    }

    public void sendRoomEvent(long roomId, String type) {
        if (roomId <= 0) {
            return;
        }
        Map<String, Object> params = new RequestParams.Builder().build(context);
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("chat_room_id", roomId);
        builder.put("event_type", type);
        JSONObject jsonObject = builder.build();
        subscribe(ApiClient.getInstance().post(String.format(ApiUrls.CHAT_ROOM_EVENT, roomId), jsonObject.toString(), params, new GsonRequest(String.class)), new ApiCallback<String>());
    }

    public void sendAtMessage(long chatRoomId, String message, List<Long> targets) {
        Map<String, Object> params = new RequestParams.Builder().build(context);
        AtMessageParam param = new AtMessageParam();
        param.chat_room_id = chatRoomId;
        param.message = message;
        param.message_type = "TEXT";
        param.target_uids = targets;
        subscribe(ApiClient.getInstance().post(String.format(ApiUrls.CHAT_ROOM_AT_MESSAGE, chatRoomId), JsonUtils.toJson(param), params, new GsonRequest(String.class)), new ApiCallback<String>());
    }

    public void sendChatMessage(final AppCompatActivity activity, long chatRoomId, String msgContent) {
        Map<String, Object> params = new RequestParams.Builder().build(context);
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("chat_room_id", chatRoomId);
        builder.put("msg_content", msgContent);
        JSONObject jsonObject = builder.build();
        subscribe(ApiClient.getInstance().post(ApiUrls.CHAT_ROOM_MESSAGE, jsonObject.toString(), params, new GsonRequest(String.class)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String string) {

                ToastUtil.show(context, R.string.m_common_send_success);
            }

            @Override
            public void onError(ApiException e) {
                if (e == null) {
                    ToastUtil.show(context, R.string.m_common_send_failed);
                } else if (e.getCode() == 102) {
                    GuideDialog.Companion.show(activity.H());
                } else {
                    ToastUtil.show(context, e.getMessage());
                }
            }
        });
    }
}
