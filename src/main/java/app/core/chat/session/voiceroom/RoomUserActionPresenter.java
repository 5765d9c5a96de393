package app.core.chat.session.voiceroom;

import android.content.Context;

import java.util.Map;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean;

/**
 * Loads what entering a voice room needs.
 */
public class RoomUserActionPresenter extends BaseRequest {

    public RoomUserActionPresenter(Context context) {
        super(context);
    }

    public void loadVoiceRoomInfo(long voiceRoomId, ApiCallback<VoiceRoomCombineInfo> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("voice_room_id", voiceRoomId);
        Map<String, Object> params = builder.build(context);
        execute(ApiClient.getInstance().get(ApiUrls.VOICE_ROOM_INFO, params, new GsonRequest<>(VoiceRoomCombineInfo.class)), callback);
    }

    /** The emoticons offered in a room of the type (CHAT_ROOM, VOICE_ROOM…). */
    public void loadEmoticons(String roomType, ApiCallback<EmoticonCombineBean> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("room_type", roomType);
        execute(ApiClient.getInstance().get(ApiUrls.EMOTICON_LIST, builder.build(context), new GsonRequest<>(EmoticonCombineBean.class)), callback);
    }
}
