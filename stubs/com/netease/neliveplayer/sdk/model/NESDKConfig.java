// Stands in for the NetEase live player SDK: its start-up options (none are set by the app).
package com.netease.neliveplayer.sdk.model;

public class NESDKConfig {
}
