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
import cn.lannenia.maybe.bean.VoiceRoomOpenDetailBean;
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

    /** Mutes (or unmutes) the user in the voice room of roomUid. */
    public void muteUser(boolean mute, long roomUid, long targetUid, ApiCallback<String> callback) {
        seatAction(ApiUrls.VOICE_ROOM_MUTE_USER, "mute", mute, 0, roomUid, targetUid, callback);
    }

    /** Invites the user up to a seat. */
    public void invite(long voiceRoomId, long targetUid, long roomUid, ApiCallback<String> callback) {
        seatAction(ApiUrls.VOICE_ROOM_INVITE, "invite", true, voiceRoomId, roomUid, targetUid, callback);
    }

    /** Makes the user an admin of the voice room (or no longer one). */
    public void lockSeat(boolean lock, long voiceRoomId, long targetUid, ApiCallback<String> callback) {
        seatAction(ApiUrls.VOICE_ROOM_SET_ADMIN, "admin", lock, voiceRoomId, 0, targetUid, callback);
    }

    /** Kicks the user out of the room, and blacklists them too when black is set. */
    public void setSeatMute(boolean black, long roomId, long roomUid, long targetUid, ApiCallback<String> callback) {
        seatAction(ApiUrls.VOICE_ROOM_KICK, "black", black, roomId, roomUid, targetUid, callback);
    }

    private void seatAction(String url, String flagName, boolean flag, long roomId, long roomUid, long targetUid, ApiCallback<String> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put(flagName, flag);
        builder.put("room_id", roomId);
        builder.put("room_uid", roomUid);
        builder.put("target_uid", targetUid);
        execute(ApiClient.getInstance().request(url, builder.build(context), new GsonRequest<>(String.class)), callback);
    }

    /** The user's room (if any), the room types offered and the tips for opening one. */
    public void loadDetail(ApiCallback<VoiceRoomOpenDetailBean> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        execute(ApiClient.getInstance().get(ApiUrls.VOICE_ROOM_OPEN_DETAIL, builder.build(context), new GsonRequest<>(VoiceRoomOpenDetailBean.class)), callback);
    }

    /** Opens the user's voice room (voiceRoomId 0: a new one) and answers the room to enter. */
    public void createRoom(long voiceRoomId, String name, String roomType, String cover, String servingType,
                           boolean showInGroupChat, ApiCallback<VoiceRoomCombineInfo> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("voice_room_id", voiceRoomId);
        builder.put("room_name", name);
        builder.put("room_type", roomType);
        builder.put("cover_img", cover);
        builder.put("serving_type", servingType);
        builder.put("allow_group_view", showInGroupChat);
        execute(ApiClient.getInstance().request(ApiUrls.VOICE_ROOM_CREATE, builder.build(context), new GsonRequest<>(VoiceRoomCombineInfo.class)), callback);
    }
}
