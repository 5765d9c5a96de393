/*
 * Keeps the server's app configuration in PrefsStore. load fetches it and stores it under KEY when
 * it succeeds. Each getter reads the stored copy again through getConfig, so a newly stored config
 * is seen on the next call. best_friend_threshold and chat_page_intimacy_view_threshold are
 * reached only through getConfig.
 */
package app.core.common;

import android.content.Context;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.MainApplication;
import common.PrefsStore;

/**
 * The switches and values of the server's app configuration, kept under "chat_config" as JSON.
 * Until one is stored every switch is off and every value empty.
 */
public class ChatConfig {

    public static final String KEY = "chat_config";

    public static class Config {
        /**
         * image_host is the only text field with a non-null default. beauty_tip and share_channel
         * stay null until a stored config sets them, so callers of their getters must handle null.
         */
        public String image_host = "";
        public int trend_unlock_price;
        public boolean video_enabled;
        public boolean beauty_enabled;
        public String beauty_tip;
        public boolean auditing;
        public boolean media_hidden;
        public boolean fast_play_mode;
        public boolean real_auth_guide;
        public String share_channel;
        public int best_friend_threshold;
        public int chat_page_intimacy_view_threshold;
    }

    public static Config getConfig() {
        // Each call reads the store again and keeps no cached copy, so every getter sees the last
        // stored config.
        Config config = PrefsStore.getObject(KEY, Config.class);
        return config != null ? config : new Config();
    }

    /** Asks the server for its configuration (the main screen does, at its start) and keeps it. */
    public static void load(Context context) {
        // The callback overrides only onSuccess, so a failed load leaves any earlier stored config
        // in place.
        BaseRequest.request(null, ApiClient.getInstance().get(ApiUrls.CHAT_CONFIG,
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(Config.class)), new ApiCallback<Config>() {
            @Override
            public void onSuccess(Config config) {
                // A null body is not stored, so it can't wipe an earlier config.
                if (config != null) {
                    PrefsStore.put(KEY, config);
                }
            }
        });
    }

    /**
     * Answers the application-wide context from MainApplication, not any screen's context.
     */
    public static Context getContext() {
        return MainApplication.getAppContext();
    }

    public static String getImageHost() {
        return getConfig().image_host;
    }

    public static int getTrendUnlockPrice() {
        return getConfig().trend_unlock_price;
    }

    public static boolean isVideoEnabled() {
        return getConfig().video_enabled;
    }

    public static boolean isBeautyEnabled() {
        return getConfig().beauty_enabled;
    }

    public static String getBeautyTip() {
        return getConfig().beauty_tip;
    }

    public static boolean isAuditing() {
        return getConfig().auditing;
    }

    public static boolean isMediaHidden() {
        return getConfig().media_hidden;
    }

    public static boolean isFastPlayMode() {
        return getConfig().fast_play_mode;
    }

    public static boolean isRealAuthGuideEnabled() {
        return getConfig().real_auth_guide;
    }

    public static String getShareChannel() {
        return getConfig().share_channel;
    }
}
