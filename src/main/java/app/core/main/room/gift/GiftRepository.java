/*
 * Static calls for the gift panel, each a GET through BaseRequest that sends its values as request
 * parameters. They fetch the gift list for a room type and receiver, send a gift, end a combo
 * series and mark a gift as clicked. Sending has a short one-to-one form. It fills the long form's
 * room, team and voice-room ids with -1, its receiver and seat lists with null and its series id
 * with an empty string. A send answers with the wallet after the gift.
 */
package app.core.main.room.gift;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.GiftClickResultBean;
import cn.lannenia.maybe.bean.GiftCombineBean;
import cn.lannenia.maybe.bean.WalletBean;

/**
 * The gift requests: the panel's tabs and counts, sending (the server debits the wallet and
 * delivers the gift), ending a combo series and marking a new gift as seen.
 */
public class GiftRepository {

    public static void loadGiftList(Context context, LifecycleOwner owner, String roomType, long targetUid, ApiCallback<GiftCombineBean> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("room_type", roomType);
        builder.put("target_uid", targetUid);
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.GIFT_LIST, builder.build(context), new GsonRequest<>(GiftCombineBean.class)), callback);
    }

    /** A one-to-one send (chat, call, one-key gifts): one gift kind to one user. */
    public static void sendGift(Context context, LifecycleOwner owner, String chatType, long giftId, int count, long targetUid, long backPackId, ApiCallback<WalletBean> callback) {
        sendGift(context, owner, -1, -1, chatType, giftId, count, targetUid, backPackId, -1, null, "", null, callback);
    }

    /**
     * Every scalar field is sent even when unused, with -1 for absent ids as the short form passes
     * them. The two list fields are sent only when they hold entries.
     */
    public static void sendGift(Context context, LifecycleOwner owner, long roomId, long teamId, String chatType, long giftId, int count, long targetUid, long backPackId,
                                long voiceRoomId, List<Long> targetUids, String seriesSendId, List<Integer> seatIndexes, ApiCallback<WalletBean> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("chat_type", chatType);
        builder.put("gift_id", giftId);
        builder.put("gift_num", count);
        builder.put("target_uid", targetUid);
        builder.put("back_pack_id", backPackId);
        builder.put("room_id", roomId);
        builder.put("team_id", teamId);
        builder.put("voice_room_id", voiceRoomId);
        // Receivers are joined with commas, so [11, 12, 13] becomes "11,12,13". A null or empty
        // list leaves target_uids out.
        if (targetUids != null && !targetUids.isEmpty()) {
            builder.put("target_uids", TextUtils.join(",", targetUids));
        }
        if (seatIndexes != null && !seatIndexes.isEmpty()) {
            // Seat indexes are joined the same way, so [0, 3] becomes "0,3".
            builder.put("seat_indexes", TextUtils.join(",", seatIndexes));
        }
        // A null series id goes out as an empty string, the same value the short form sends.
        builder.put("series_send_id", seriesSendId == null ? "" : seriesSendId);
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.GIFT_SEND, builder.build(context), new GsonRequest<>(WalletBean.class)), callback);
    }

    /** Ends a combo series; nothing to end without an id. */
    public static void cancelSeries(Context context, LifecycleOwner owner, String seriesSendId) {
        if (TextUtils.isEmpty(seriesSendId)) {
            return;
        }
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("series_send_id", seriesSendId);
        // A bare ApiCallback receives the answer, so the caller learns nothing of it.
        BaseRequest.request(owner, ApiClient.getInstance().get(ApiUrls.GIFT_SERIES_CANCEL, builder.build(context), new GsonRequest<>(String.class)), new ApiCallback<>());
    }

    public static void clickGift(Context context, long giftId, String tabType, String roomType, long ownerId, ApiCallback<GiftClickResultBean> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("gift_id", giftId);
        builder.put("tab_type", tabType);
        builder.put("room_type", roomType);
        builder.put("owner_id", ownerId);
        // Unlike the other calls, this one passes no lifecycle owner to BaseRequest.
        BaseRequest.request(null, ApiClient.getInstance().get(ApiUrls.GIFT_CLICK, builder.build(context), new GsonRequest<>(GiftClickResultBean.class)), callback);
    }
}
