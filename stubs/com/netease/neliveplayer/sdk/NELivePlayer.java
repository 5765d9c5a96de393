// Stands in for the NetEase live player SDK (a media renderer): initialising it only records the config.
package com.netease.neliveplayer.sdk;

import android.content.Context;

import com.netease.neliveplayer.sdk.model.NESDKConfig;

public class NELivePlayer {
    private static NESDKConfig config;

    public static void init(Context context, NESDKConfig sdkConfig) {
        config = sdkConfig;
    }
}
