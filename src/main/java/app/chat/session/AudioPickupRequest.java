/*
 * Sends three server requests: audio pickup info, an audio pickup event and mystery-person channel
 * info. Each builds the common request parameters from the context, pairs a fixed URL with a Gson
 * parser for its result type, and hands the call to the inherited execute. The info and channel
 * results go to the caller's callback. The event result is used here only to schedule the next
 * show time.
 */
package app.chat.session;

import android.content.Context;

import cn.lannenia.maybe.bean.AudioPickupEventResult;
import cn.lannenia.maybe.bean.AudioPickupInfoResult;
import cn.lannenia.maybe.bean.MysteryPeopleInfo;

import app.account.AudioPickupTimer;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.callback.ApiCallback;
import app.module.common.net.callback.ResponseCallback;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

import java.util.Map;

/**
 * Description : 语音捡消息
 */
public class AudioPickupRequest extends BaseRequest {

    /**
     * The context is kept by the base class, and each of the three requests reads it to build its
     * parameters. The lifecycle owner is passed up with it.
     */
    public AudioPickupRequest(Context context, androidx.lifecycle.LifecycleOwner host) {
        super(context, host);
    }

    /**
     * 请求获取语音捡到一条消息时的信息
     * @param requestCallback 请求结果回调
     */
    public void loadAudioPickupInfo(ResponseCallback<AudioPickupInfoResult> requestCallback) {
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        execute(ApiClient.getInstance().request(ApiUrls.AUDIO_PICKUP_INFO_URL,
                params, new GsonRequest(AudioPickupInfoResult.class)), requestCallback);
    }

    /**
     * 请求获取语音捡到一条消息
     */
    public void loadAudioPickupEvent() {
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        execute(ApiClient.getInstance().request(ApiUrls.AUDIO_PICKUP_EVENT_URL,
                params, new GsonRequest(AudioPickupEventResult.class)), new ApiCallback<AudioPickupEventResult>() {
            @Override
            public void onSuccess(AudioPickupEventResult data) {
                // A null result returns before scheduleNextShow is called, so nothing is
                // scheduled.
                if (data == null) return;
                // 记录下一次展示时间
                AudioPickupTimer.scheduleNextShow(data.next_show_time);
            }
        });
    }


    /**
     * 神秘人模式-获取神秘人频道信息
     * @param requestCallback 请求结果回调
     */
    public void loadMysteryPeopleInfo(ResponseCallback<MysteryPeopleInfo> requestCallback) {
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        execute(ApiClient.getInstance().request(ApiUrls.MYSTERY_PEOPLE_INFO_URL,
                params, new GsonRequest(MysteryPeopleInfo.class)), requestCallback);
    }


}
