// Stand-in for NERTC's local video settings (a device setting): only the camera choice the app sets.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
    public boolean frontCamera = true;
}
