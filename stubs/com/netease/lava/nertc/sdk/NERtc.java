// Stands in for the NetEase NERTC media engine (a device): joins and leaves media rooms of the in-process call server (backend.CallServer) and reports the local and remote users joining and leaving; no audio or video flows.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import backend.CallServer;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public class NERtc {
    private static final NERtc INSTANCE = new NERtc();
    private final Handler main = new Handler(Looper.getMainLooper());
    private NERtcCallback callback;
    private String room;
    private long uid;
    private boolean localAudio = true;
    private boolean localVideo = true;
    private boolean speakerphone;

    public static NERtc getInstance() {
        return INSTANCE;
    }

    /** Fails (-1) without an app key or a callback. */
    public int init(Context context, String appKey, NERtcCallback callback) {
        if (appKey == null || appKey.isEmpty() || callback == null) {
            return -1;
        }
        this.callback = callback;
        return 0;
    }

    /** Joins the room named channelName as uid; needs init, a token and a uid above 0. */
    public int joinChannel(String token, String channelName, long uid) {
        NERtcCallback cb = callback;
        if (cb == null || token == null || token.isEmpty() || uid <= 0 || channelName == null) {
            return -1;
        }
        room = channelName;
        this.uid = uid;
        java.util.List<Long> present = CallServer.get().joinRoom(channelName, uid, new CallServer.RoomListener() {
            @Override
            public void onJoined(String r, long other) {
                main.post(() -> cb.onUserJoined(other));
            }

            @Override
            public void onLeft(String r, long other) {
                main.post(() -> cb.onUserLeave(other, 0));
            }
        });
        main.post(() -> {
            cb.onJoinChannel(0, channelName.hashCode(), 0, uid);
            for (Long other : present) {
                cb.onUserJoined(other);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (room == null) {
            return -1;
        }
        CallServer.get().leaveRoom(room, uid);
        room = null;
        NERtcCallback cb = callback;
        if (cb != null) {
            main.post(() -> cb.onLeaveChannel(0));
        }
        return 0;
    }

    public void release() {
        leaveChannel();
        callback = null;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudio = enabled;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        return 0;
    }

    public boolean isLocalVideoEnabled() {
        return localVideo;
    }

    public int setSpeakerphoneOn(boolean on) {
        speakerphone = on;
        return 0;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphone;
    }

    public int setupLocalVideoCanvas(NERtcVideoView view) {
        return 0;
    }

    public int setupRemoteVideoCanvas(NERtcVideoView view, long uid) {
        return 0;
    }
}
