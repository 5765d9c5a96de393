// Stands in for the Agora RTC engine (a device): joins and leaves media rooms of the in-process call server (backend.CallServer) and reports the joins, leaves and first frames to the event handler; no audio or video flows.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import backend.CallServer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;

/**
 * Most setters here return 0 and change nothing, and setupLocalVideo and setupRemoteVideo render
 * nothing, whereas the Agora engine applies them. Each remote user's first frame is reported with
 * zero size right after their join. joinChannel refuses an empty token with -2, where the engine
 * can join without a token when the project needs none.
 */
public class RtcEngine {
    private static RtcEngine instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean speakerphone;
    private boolean localVideo = true;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Needs an app id and a handler, as the engine does. */
    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config == null || config.mAppId == null || config.mAppId.isEmpty() || config.mEventHandler == null) {
            throw new IllegalArgumentException("RtcEngine needs an app id and an event handler");
        }
        instance = new RtcEngine(config.mEventHandler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leave(false);
            instance = null;
        }
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) {
        speakerphone = speaker;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public boolean setVideoSource(IVideoSource source) {
        return true;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    /** Joins the room; uid 0 lets the engine pick one. Fails (-2) without a token or channel, or while in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (token == null || token.isEmpty() || channelName == null || channelName.isEmpty() || channel != null) {
            return -2;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        joinedAt = System.currentTimeMillis();
        int me = uid;
        List<Long> present = CallServer.get().joinRoom(channelName, me, new CallServer.RoomListener() {
            @Override
            public void onJoined(String room, long other) {
                main.post(() -> {
                    handler.onUserJoined((int) other, 0);
                    handler.onFirstRemoteVideoFrame((int) other, 0, 0, 0);
                });
            }

            @Override
            public void onLeft(String room, long other) {
                main.post(() -> handler.onUserOffline((int) other, Constants.USER_OFFLINE_QUIT));
            }
        });
        main.post(() -> {
            handler.onJoinChannelSuccess(channelName, me, 0);
            for (Long other : present) {
                handler.onUserJoined(other.intValue(), 0);
                handler.onFirstRemoteVideoFrame(other.intValue(), 0, 0, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        return leave(true);
    }

    private int leave(boolean report) {
        if (channel == null) {
            return -1;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.users = CallServer.get().roomMembers(channel).size();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        CallServer.get().leaveRoom(channel, uid);
        channel = null;
        if (report) {
            main.post(() -> handler.onLeaveChannel(stats));
        }
        return 0;
    }
}
