package lib.core.app.match.danmaku;

import android.content.Context;

import com.google.gson.Gson;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.common.bean.InitInfoBean;
import common.PrefsStore;

/** The danmaku settings last given by the server, kept across starts. */
public class DanmakuManager {
    private static final String KEY = "DANMAKU_INFO";

    public static InitInfoBean getInfo() {
        InitInfoBean info = new Gson().fromJson(PrefsStore.getString(KEY), InitInfoBean.class);
        return info == null ? new InitInfoBean() : info;
    }

    public static void saveInfo(InitInfoBean info) {
        if (info != null) {
            PrefsStore.putString(KEY, new Gson().toJson(info));
        }
    }

    /** Asks the server for the settings (the main screen does, at its start) and keeps them. */
    public static void load(Context context) {
        BaseRequest.request(null, ApiClient.getInstance().get(ApiUrls.INIT_INFO,
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(InitInfoBean.class)), new ApiCallback<InitInfoBean>() {
            @Override
            public void onSuccess(InitInfoBean info) {
                saveInfo(info);
            }
        });
    }
}
