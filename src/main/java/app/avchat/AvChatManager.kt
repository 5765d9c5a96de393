/*
 * Runs one-to-one audio and video calls over either of two stacks: NetEase NIM signalling with
 * NERtc, or Agora RTM invitations with the Agora RTC engine. Both sit behind one shared instance,
 * so callers never branch on the engine. initEngine picks the stack and must run first; until then
 * engineType is null and every engine call does nothing. Outgoing actions (call, accept, reject,
 * cancel, hang up) go to the active stack, and their results and all incoming engine callbacks
 * come back as calls on SignalDelegate, which fans them out to registered AvChatDelegate
 * listeners. Fields shared across calls (pending invitations, NIM invite params, call type, caller
 * flag, peer id) are written by callUser, setInviteParams and joinChannel and read by later steps.
 * For Agora video, enableBeauty can route a separate camera pipeline into the engine, and destroy
 * undoes it.
 */
package app.avchat

import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.account.UserSession
import app.avchat.beauty.BeautyPreprocessor
import app.avchat.beauty.BeautyVideoSource
import app.avchat.profile.AVChatProfile
import app.avchat.snapshot.SnapshotSaver
import app.core.main.avchat.AvChatDelegate
import app.hash.FURenderer
import app.hash.render.BeautyRenderer
import app.ui.util.SafeLazy
import cn.lannenia.maybe.MainApplication
import cn.lannenia.maybe.bean.AvChatTokenBean
import com.faceunity.nama.control.FaceBeautyControlView
import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.netease.lava.webrtc.EglRenderer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo
import com.netease.nimlib.sdk.util.Entry
import app.core.common.ChatConfig
import app.core.common.Logger
import app.core.common.json.JsonUtils
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import core.view.ViewUtils
import im.CallRecordManager
import im.nim.call.CallCallback
import im.nim.call.CallSignalListener
import im.nim.call.NimCallManager
import im.rtm.AgoraRtmManager
import im.rtm.RtmListener
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.capture.video.camera.VideoCapture
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import io.agora.rtc.mediaio.AgoraDefaultSource
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallManager

/**
 * Implements the Agora RTC event handler, the NIM call signal listener and the RTM listener at
 * once, so this single object receives every engine's callbacks and turns them into delegate
 * notifications.
 */
class AvChatManager private constructor() : IRtcEngineEventHandler(), CallSignalListener, RtmListener {
    /**
     * The application context is looked up on first use, not when the instance is built.
     */
    private val contextLazy = lazy { MainApplication.getInstance() }

    private val context: Context
        get() = contextLazy.value


    /**
     * Holds the AvChatDelegate listeners. Every engine result and event passes through it.
     */
    private val signalDelegateLazy = lazy { SignalDelegate() }

    private val signalDelegate: SignalDelegate
        get() = signalDelegateLazy.value

    /**
     * Built with the application context the first time a NIM token is requested.
     */
    private val helperLazy = lazy { DirectCallHelper(context) }
    private val helper: DirectCallHelper
        get() = helperLazy.value

    /**
     * Set only by enableBeauty on Agora. While it is null, setupLocalVideo uses the engine's own
     * camera canvas instead of a camera preview.
     */
    private var cameraManager: CameraVideoManager? = null
    /**
     * Read back from cameraManager in enableBeauty. startVideo and stopVideo switch it on and off.
     */
    private var beautyProcessor: BeautyPreprocessor? = null
    /**
     * Started when local video is set up and when video starts. Stopped in destroy.
     */
    private var beautyRenderer: BeautyRenderer? = null

    /**
     * Taken from the RTM singleton in initEngine. Stays null for NIM, so the Agora invitation
     * calls become no-ops through the safe calls.
     */
    private var rtmCallManager: RtmCallManager? = null
    private var rtcEngine: RtcEngine? = null
    /**
     * Incoming Agora invitation stored by setInviteParams. It is cleared once accept or refuse
     * reports a result, and in destroy.
     */
    private var remoteInvitation: RemoteInvitation? = null
    /**
     * Outgoing Agora invitation created by callUser. It is cleared when a cancel succeeds or fails
     * with error code 3.
     */
    private var localInvitation: LocalInvitation? = null
    /**
     * Built by setInviteParams from the incoming NIM call. It is required by acceptCall and
     * rejectCall on NIM and cleared by clearInviteState.
     */
    private var nimInviteParam: InviteParamBuilder? = null
    /**
     * Null until initEngine. Every when on it treats null as "do nothing".
     */
    var engineType: EngineType? = null
        private set
    /**
     * Written by callUser and joinChannel. channelType reads it for call records.
     */
    private var callType: CallType? = null
    /**
     * Set true by callUser, or passed into joinChannel. sendCompleteCallOrder resets it, so a
     * finished call is recorded at most once.
     */
    private var isCaller = false
    /**
     * Read once by sendCompleteCallOrder after a completed call and then dropped.
     */
    private var userCountSupplier: (() -> Int)? = null
    private var nimCallManager: NimCallManager? = null
    /**
     * Its value is sent as the flag of every NIM token request. clearInviteState nulls it, after
     * which token requests fail with -1 until it is set again.
     */
    private var tokenSupplier: (() -> String?)? = null
    /**
     * Starts as the callee id from callUser. onUserJoined replaces it with the Agora uid as a
     * string.
     */
    private var peerUserId: String? = ""
    /**
     * Kept so that joinChannel can apply the last chosen state when a video call connects.
     */
    var localVideoEnabled = true
    /**
     * Computed once from the session when the instance is created, and not read again here.
     */
    var beautyEnabled = !UserSession.isFemale()

    /**
     * Used as the prefix of every log line. A null engine, before initEngine, gives the third
     * label.
     */
    val engineName: String
        get() = when (engineType) {
            EngineType.NIM_20 -> "云信2.0"
            EngineType.AGORA -> "声网"
            else -> "未知"
        }

    /**
     * Each constant's value is the exact string that fromValue matches against.
     */
    enum class EngineType(val value: String) {
        NIM_20("NIM_20"),
        AGORA("AGORA");

        companion object {
            /**
             * Matching is exact and case-sensitive, and any unknown string falls back to NIM_20.
             * For example, "AGORA" gives AGORA, while "agora" or "" gives NIM_20.
             */
            fun fromValue(value: String): EngineType {
                for (e in values()) {
                    if (e.value == value) {
                        return e
                    }
                }
                return NIM_20
            }
        }
    }

    /**
     * The numeric argument is a plain constructor parameter, not a property, so it cannot be read
     * back from a constant.
     */
    enum class CallType(value: Int) {
        AUDIO(1),
        VIDEO(2);

        companion object
    }

    /**
     * Before any call sets callType it is null, and that maps to AUDIO. The call records in the
     * invitation callbacks and in sendCompleteCallOrder use this value.
     */
    val channelType: ChannelType
        get() = when (callType) {
            CallType.AUDIO -> ChannelType.AUDIO
            CallType.VIDEO -> ChannelType.VIDEO
            else -> ChannelType.AUDIO
        }

    /**
     * The companion hands the private constructor to SafeLazy. That is the only way code outside
     * the class gets an instance.
     */
    companion object : SafeLazy<AvChatManager>(::AvChatManager)

    /**
     * Every message carries the current engine label, so NIM and Agora logs can be told apart.
     */
    private fun logMessage(message: String) {
        Logger.log("AVChatManager", "通话类型【$engineName】:$message")
    }

    /**
     * Listeners are held by SignalDelegate, and each notifyEvent reaches all those added here.
     */
    fun addDelegate(delegate: AvChatDelegate) {
        signalDelegate.addListener(delegate)
    }

    fun removeDelegate(delegate: AvChatDelegate) {
        signalDelegate.removeListener(delegate)
    }

    /**
     * The supplier is called again for every token request, so it can return a value that changes
     * between calls.
     */
    fun setTokenSupplier(callback: () -> String?) {
        tokenSupplier = callback
    }

    /**
     * Passing null means sendCompleteCallOrder reports 0 as the user count.
     */
    fun setUserCountSupplier(supplier: (() -> Int)?) {
        userCountSupplier = supplier
    }

    /**
     * The NIM listener is removed before the NIM manager is destroyed. The default video source is
     * put back before the engine is destroyed, undoing the BeautyVideoSource set in enableBeauty.
     * Camera capture is stopped before cameraManager and beautyProcessor are dropped.
     */
    fun destroy() {
        // Reset so that isRemoteVideoOpen reads false before the next call shows a remote frame.
        remoteVideoOpen = false
        // Drops the token supplier and NIM invite params, so a later NIM accept or reject only
        // logs.
        clearInviteState()
        logMessage("destroy: removeDelegate and releaseNertc")
        // The listener is detached before NimCallManager.destroy, so callbacks raised during
        // teardown do not reach the delegates.
        nimCallManager?.removeListener(this)
        NimCallManager.destroy()
        // A stale Agora invitation must not be accepted or refused in a later call.
        remoteInvitation = null
        cameraManager?.stopCapture()
        cameraManager = null
        beautyProcessor = null
        // The renderer is stopped before the engine goes away. The FaceUnity engine itself is
        // released by the preprocessor's onStop listener.
        beautyRenderer?.stop()
        rtcEngine?.setVideoSource(AgoraDefaultSource())
        rtcEngine = null
        // the engine is released before a new one can be created
        RtcEngine.destroy()
        // Stops RTM invitation callbacks from reaching this instance after teardown.
        AgoraRtmManager.getInstance().removeListener(this)
    }

    /**
     * Clears only the token supplier and NIM invite params. The Agora invitations and the caller
     * flag are left as they are.
     */
    fun clearInviteState() {
        tokenSupplier = null
        nimInviteParam = null
        logMessage("clear mVideoFlag、mNinInviteParam")
    }

    /**
     * Records the engine and the local video preference first, so that logging and later calls see
     * the chosen engine even if setup below throws. For Agora, any exception is printed and
     * rtcEngine may stay null, which turns later engine calls into no-ops.
     */
    fun initEngine(mode: EngineType, localVideo: Boolean) {
        engineType = mode
        localVideoEnabled = localVideo
        logMessage("create avchat manager")
        when (mode) {
            EngineType.AGORA -> {
                try {
                    val logConfig = RtcEngineConfig.LogConfig()
                    // Engine logging is switched off at this level.
                    logConfig.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_NONE)
                    logConfig.fileSize = 2048
                    val rtcEngineConfig = RtcEngineConfig()
                    rtcEngineConfig.mAppId = "YOUR_AGORA_APP_ID"
                    rtcEngineConfig.mEventHandler = this
                    rtcEngineConfig.mContext = context
                    rtcEngineConfig.mLogConfig = logConfig
                    // RtcEngine.create returns the shared engine for this config, and its event
                    // callbacks arrive on this object through mEventHandler.
                    rtcEngine = RtcEngine.create(rtcEngineConfig)
                    rtcEngine?.let {
                        // Broadcaster role in live-broadcasting mode lets both peers publish audio
                        // and video into the same channel.
                        it.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
                        it.enableDualStreamMode(true)
                        it.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
                        it.enableVideo()
                        // By default call audio goes to the earpiece. switchSpeakerphone and
                        // setSpeakerphoneOn change it later.
                        it.setDefaultAudioRoutetoSpeakerphone(false)
                        // 1280x720 at 15 fps in fixed portrait. enableBeauty sets the same size
                        // and frame rate on its camera so the two match.
                        it.setVideoEncoderConfiguration(
                            VideoEncoderConfiguration(
                                VideoEncoderConfiguration.VD_1280x720,
                                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                                0,
                                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                            )
                        )
                    }
                    // The RTM listener added here is removed in destroy. The RTM call manager is
                    // needed by every invitation method below.
                    AgoraRtmManager.getInstance().addListener(this)
                    rtmCallManager = AgoraRtmManager.getInstance().rtmCallManager
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            EngineType.NIM_20 -> {
                // The NIM manager keeps its own call state. This class only forwards actions and
                // receives its callbacks.
                nimCallManager = NimCallManager.getInstance()
                nimCallManager?.init(context, "YOUR_NIM_APP_KEY")
                nimCallManager?.addListener(this)
                // The NIM manager asks for a token through this callback. Positive uids go to
                // requestToken, which answers through the same callback.
                nimCallManager?.setTokenRequester { uid, callback ->
                    if (uid > 0) {
                        logMessage("开始请求token")
                        requestToken(uid, callback)
                    } else {
                        logMessage("请求token的uid异常:$uid")
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Attaches the local camera view to a FrameLayout container, and ignores any other kind of
     * View. On NIM it reuses an NERtcVideoView already at child 0, or makes a new one, and adds it
     * only to an empty container. On Agora it always replaces the container's content with a new
     * TextureView.
     */
    fun setupLocalVideo(videoRender: View, accId: String?) {
        logMessage("setup local video view accid: $accId")
        when (engineType) {
            EngineType.NIM_20 -> {
                // Only FrameLayout containers are handled. Any other View is left untouched for
                // both engines.
                if (videoRender is FrameLayout) {
                    val localVideo = (videoRender.getChildAt(0) as? NERtcVideoView) ?: NERtcVideoView(context)
                    if (videoRender.childCount == 0) {
                        videoRender.addView(localVideo)
                    }
                    logMessage("setup local view NERtcVideoView")
                    nimCallManager?.setupLocalVideo(localVideo)
                }
            }
            EngineType.AGORA -> {
                if (videoRender is FrameLayout) {
                    try {
                        logMessage("setup local view VideoCanvas accId: $accId")
                        var localView: TextureView
                        // True only after enableBeauty has built the camera pipeline. The camera
                        // manager then draws the preview itself and feeds frames to the engine
                        // through BeautyVideoSource.
                        if (ChatConfig.isVideoEnabled() && cameraManager != null) {
                            beautyRenderer?.start()
                            localView = TextureView(context)
                            cameraManager?.setLocalPreview(localView)
                            cameraManager?.startCapture()
                        } else {
                            localView = RtcEngine.CreateTextureView(context)
                            // Without the beauty pipeline, the engine renders its own camera. Uid
                            // 0 is passed for the local canvas.
                            rtcEngine?.setupLocalVideo(VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0))
                        }
                        // Leaves exactly one child. releaseVideoViews and setupLocalVideoOnlyFrame
                        // act only on containers with one child.
                        if (videoRender.childCount > 0) {
                            videoRender.removeAllViews()
                        }
                        videoRender.addView(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    } catch (e: Exception) {
                        logMessage("setup local view VideoCanvas error")
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Fills the container only while it is empty, so repeated calls for the same container do
     * nothing. Non-FrameLayout views are ignored.
     */
    fun setupRemoteVideo(videoRender: View, accId: String) {
        logMessage("setup remote video view accid: $accId")
        when (engineType) {
            EngineType.NIM_20 -> {
                if (videoRender is FrameLayout) {
                    if (videoRender.childCount == 0) {
                        val remoteVideo = NERtcVideoView(context)
                        remoteVideo.setScalingType(0)
                        videoRender.addView(remoteVideo)
                        logMessage("setup remote view NERtcVideoView accId: $accId")
                        nimCallManager?.setupRemoteVideo(remoteVideo, accId)
                    }
                }
            }
            EngineType.AGORA -> {
                if (videoRender is FrameLayout) {
                    try {
                        logMessage("setup remote view VideoCanvas accId: $accId")
                        if (videoRender.childCount == 0) {
                            val remoteView = RtcEngine.CreateTextureView(context)
                            // The account id must be numeric. For example, "1234" becomes uid
                            // 1234, while "abc" throws, is caught and logged, and leaves the
                            // container empty.
                            val uid = accId.toInt()
                            rtcEngine?.setupRemoteVideo(VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid, 1))
                            videoRender.addView(remoteView)
                        }
                    } catch (e: Exception) {
                        logMessage("setup remote view VideoCanvas error")
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Called by onConnected once the peer is in the call.
     */
    fun setupLocalAudio() {
        logMessage("setup local audio ")
        when (engineType) {
            EngineType.AGORA -> rtcEngine?.enableLocalAudio(true)
            EngineType.NIM_20 -> NERtc.getInstance().enableLocalAudio(true)
            else -> {}
        }
    }

    /**
     * Starts an outgoing call. The call type, caller flag and peer id are stored before dispatch,
     * because later call records and channelType read them. The NIM result is reported as CALL. On
     * Agora, all four ids must be non-empty; the invitation is sent and the channel joined at
     * once, without waiting for the invitation result.
     */
    fun callUser(
        toAccId: String?,
        videoInfo: String?,
        type: CallType,
        tip: String?,
        channelId: String?,
        agoraRtcToken: String?
    ) {
        logMessage("call userid:$toAccId type:$type ext:$tip channel:$channelId")
        callType = type
        isCaller = true
        peerUserId = toAccId
        val channelType = when (type) {
            CallType.AUDIO -> ChannelType.AUDIO
            CallType.VIDEO -> ChannelType.VIDEO
        }
        when (engineType) {
            EngineType.NIM_20 -> {
                nimCallManager?.callUser(
                    toAccId,
                    videoInfo,
                    channelType,
                    tip,
                    object : CallCallback {
                        override fun onSuccess(channelFullInfo: ChannelFullInfo?) {
                            signalDelegate.notifyEvent(CallSignal.Event.CALL)
                        }

                        override fun onFailed(msg: String?, code: Int) {
                            signalDelegate.notifyEvent(CallSignal.Event.CALL, msg, code)
                        }
                    }
                )
            }
            EngineType.AGORA -> {
                // Any null or empty id on Agora stops the call before an invitation is created,
                // and AGORA_INVITE is reported as failed with code 0.
                if (!channelId.isNullOrEmpty() && !agoraRtcToken.isNullOrEmpty() && !videoInfo.isNullOrEmpty()
                    && !toAccId.isNullOrEmpty()
                ) {
                    logMessage("sendLocalInvitation start")
                    localInvitation = rtmCallManager?.createLocalInvitation(toAccId)
                    localInvitation?.let {
                        // The invitation content is the current profile as JSON, for the callee to
                        // read from the RemoteInvitation.
                        it.content = JsonUtils.toJson(AVChatProfile.getInstance().currentProfile)
                    }
                    rtmCallManager?.sendLocalInvitation(localInvitation, object :
                        ResultCallback<Void?> {
                        override fun onSuccess(aVoid: Void?) {
                            logMessage("sendLocalInvitation success")
                            signalDelegate.notifyEvent(CallSignal.Event.AGORA_INVITE)
                        }

                        override fun onFailure(errorInfo: ErrorInfo?) {
                            logMessage("sendLocalInvitation fail: " + errorInfo?.errorDescription)
                            signalDelegate.notifyEvent(
                                CallSignal.Event.AGORA_INVITE,
                                errorInfo?.errorDescription,
                                errorInfo?.errorCode ?: 0
                            )
                        }
                    })
                    // videoInfo is passed as the accId argument, so joinChannel parses it as the
                    // local uid. "987" joins as 987, and a non-numeric value joins as 0. isCaller
                    // is true here, so the call can be recorded as complete later.
                    joinChannel(videoInfo, type, channelId, agoraRtcToken, isCaller)
                } else {
                    logMessage("call error,some info is null or empty")
                    signalDelegate.notifyEvent(
                        CallSignal.Event.AGORA_INVITE,
                        "call error,some info is null or empty",
                        0
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Answers an incoming call. setInviteParams must have stored the NIM params or the Agora
     * invitation first. On Agora the channel is joined only after the accept succeeds; if no
     * invitation is stored, the channel is joined directly. joinChannel's isCaller default of
     * false marks this side as callee.
     */
    fun acceptCall(accId: String?, type: CallType, channelId: String?, agoraRtcToken: String?) {
        when (engineType) {
            EngineType.NIM_20 -> {
                if (nimInviteParam != null) {
                    logMessage("accept start")
                    nimCallManager?.accept(
                        nimInviteParam,
                        accId,
                        object : CallCallback {
                            override fun onSuccess(channelFullInfo: ChannelFullInfo?) {
                                signalDelegate.notifyEvent(CallSignal.Event.ACCEPT)
                            }

                            override fun onFailed(msg: String?, code: Int) {
                                signalDelegate.notifyEvent(CallSignal.Event.ACCEPT, msg, code)
                            }
                        }
                    )
                } else {
                    logMessage("accept 异常，没有inviteParam信息")
                }
            }
            EngineType.AGORA -> {
                if (remoteInvitation != null) {
                    logMessage("accept start")
                    rtmCallManager?.acceptRemoteInvitation(
                        remoteInvitation,
                        object : ResultCallback<Void?> {
                            override fun onSuccess(aVoid: Void?) {
                                // The invitation is cleared on success and on failure alike, so it
                                // can be answered only once.
                                remoteInvitation = null
                                logMessage("accept invitation success, start join channel")
                                joinChannel(accId, type, channelId, agoraRtcToken)
                                signalDelegate.notifyEvent(CallSignal.Event.AGORA_ACCEPT)
                            }

                            override fun onFailure(errorInfo: ErrorInfo?) {
                                remoteInvitation = null
                                logMessage("accept invitation error: " + errorInfo?.errorDescription)
                                signalDelegate.notifyEvent(
                                    CallSignal.Event.AGORA_ACCEPT,
                                    errorInfo?.errorDescription,
                                    errorInfo?.errorCode ?: 0
                                )
                            }
                        })
                } else {
                    logMessage("accept 异常，没有 RemoteInvitation 信息, 直接加入频道 ")
                    joinChannel(accId, type, channelId, agoraRtcToken)
                }
            }
            else -> {}
        }
    }

    /**
     * Declines an incoming call with whichever invitation setInviteParams stored. On Agora, if no
     * invitation is stored, this side leaves the channel instead.
     */
    fun rejectCall() {
        when (engineType) {
            EngineType.NIM_20 -> {
                if (nimInviteParam != null) {
                    logMessage("reject start")
                    nimCallManager?.reject(nimInviteParam, object : RequestCallback<Void> {
                        override fun onSuccess(aVoid: Void?) {
                            signalDelegate.notifyEvent(CallSignal.Event.REJECT)
                        }

                        override fun onFailed(code: Int) {
                            signalDelegate.notifyEvent(CallSignal.Event.REJECT, "reject onFailed", code)
                        }

                        override fun onException(exception: Throwable?) {
                            signalDelegate.notifyEvent(CallSignal.Event.REJECT, "reject onException", -1)
                        }
                    })
                } else {
                    logMessage("reject 异常，没有inviteParam信息")
                }
            }
            EngineType.AGORA -> {
                if (remoteInvitation != null) {
                    logMessage("reject start")
                    rtmCallManager?.refuseRemoteInvitation(
                        remoteInvitation,
                        object : ResultCallback<Void?> {
                            override fun onSuccess(aVoid: Void?) {
                                remoteInvitation = null
                                signalDelegate.notifyEvent(CallSignal.Event.AGORA_REJECT)
                            }

                            override fun onFailure(errorInfo: ErrorInfo?) {
                                // Cleared before the error check, so even a suppressed error ends
                                // this invitation.
                                remoteInvitation = null
                                // error code 4 is not reported to the delegate
                                if (errorInfo == null || errorInfo.errorCode != 4) {
                                    signalDelegate.notifyEvent(
                                        CallSignal.Event.AGORA_REJECT,
                                        errorInfo?.errorDescription,
                                        errorInfo?.errorCode ?: 0
                                    )
                                }
                            }
                        })
                } else {
                    logMessage("reject 异常，没有 RemoteInvitation 信息,直接离开频道")
                    leaveChannel()
                }
            }
            else -> {}
        }
    }

    /**
     * Withdraws an outgoing call. NIM cancels whatever call its manager holds. On Agora the cancel
     * request is sent and the channel is left right away, whatever result the cancel later
     * reports.
     */
    fun cancelInvite() {
        when (engineType) {
            EngineType.NIM_20 -> {
                logMessage("cancel start")
                nimCallManager?.cancel(object : RequestCallback<Void> {
                    override fun onSuccess(aVoid: Void?) {
                        signalDelegate.notifyEvent(CallSignal.Event.CANCEL)
                    }

                    override fun onFailed(code: Int) {
                        signalDelegate.notifyEvent(CallSignal.Event.CANCEL, "cancel onFailed", code)
                    }

                    override fun onException(exception: Throwable?) {
                        signalDelegate.notifyEvent(CallSignal.Event.CANCEL, "cancel onException", -1)
                    }
                })
            }
            EngineType.AGORA -> {
                if (localInvitation != null) {
                    logMessage("cancel invite start")
                    rtmCallManager?.cancelLocalInvitation(
                        localInvitation,
                        object : ResultCallback<Void?> {
                            override fun onSuccess(aVoid: Void?) {
                                localInvitation = null
                                logMessage("cancel invite success")
                                signalDelegate.notifyEvent(CallSignal.Event.AGORA_CANCEL)
                            }

                            override fun onFailure(errorInfo: ErrorInfo?) {
                                // error code 3 drops the pending invitation
                                if (errorInfo != null && errorInfo.errorCode == 3) {
                                    localInvitation = null
                                }
                                logMessage("cancel invite fail: " + errorInfo?.errorDescription)
                                signalDelegate.notifyEvent(
                                    CallSignal.Event.AGORA_CANCEL,
                                    errorInfo?.errorDescription,
                                    errorInfo?.errorCode ?: 0
                                )
                            }
                        })
                    leaveChannel()
                } else {
                    logMessage("cancel 异常，没有 LocalInvitation 信息, star leave channel")
                    leaveChannel()
                }
            }
            else -> {}
        }
    }

    /**
     * Ends an active call. Every outcome on both engines, including failure and an absent engine,
     * reaches notifyCallHangupDetail, so listeners always get the hangup. The isCaller parameter
     * is passed only to the delegate and does not change the field of the same name.
     */
    fun hangupCall(hangupType: Int, isCaller: Boolean, reason: String?) {
        when (engineType) {
            EngineType.NIM_20 -> {
                logMessage("hangup start")
                nimCallManager?.hangup(object : RequestCallback<Void> {
                    override fun onSuccess(aVoid: Void?) {
                        signalDelegate.notifyCallHangupDetail(hangupType, isCaller, reason)
                    }

                    override fun onFailed(code: Int) {
                        signalDelegate.notifyCallHangupDetail(hangupType, isCaller, reason)
                    }

                    override fun onException(exception: Throwable?) {
                        signalDelegate.notifyCallHangupDetail(hangupType, isCaller, reason)
                    }
                })
            }
            EngineType.AGORA -> {
                if (rtcEngine != null) {
                    logMessage("hangup start")
                    // A return of 0 means the leave request was accepted. The completion record is
                    // written later, from onLeaveChannel.
                    val ret = rtcEngine?.leaveChannel()
                    if (ret != null && ret == 0) {
                        logMessage("hangup leave channel success")
                    } else {
                        logMessage("hangup leave channel success ret $ret")
                    }
                    signalDelegate.notifyCallHangupDetail(hangupType, isCaller, reason)
                } else {
                    logMessage("hangup leave error no RtcEngine")
                    signalDelegate.notifyCallHangupDetail(hangupType, isCaller, reason)
                }
            }
            else -> {}
        }
    }

    /**
     * The stored flag changes even when no engine is set, and joinChannel re-applies it. With
     * skipNotify the engine is switched without telling the delegates.
     */
    fun enableLocalVideo(enabled: Boolean, skipNotify: Boolean = false) {
        logMessage("enableLocalVideo")
        localVideoEnabled = enabled
        when (engineType) {
            EngineType.NIM_20 -> nimCallManager?.enableLocalVideo(enabled)
            EngineType.AGORA -> rtcEngine?.enableLocalVideo(enabled)
            else -> {}
        }
        if (!skipNotify) {
            signalDelegate.notifyLocalVideoChanged(enabled)
        }
    }

    /**
     * On NIM the state is toggled by the manager. On Agora the current state is read from the
     * engine, and the opposite state is both reported and applied.
     */
    fun switchSpeakerphone() {
        when (engineType) {
            EngineType.NIM_20 -> {
                logMessage("switchSpeakerphoneOnStatus")
                nimCallManager?.switchSpeakerphone()
            }
            EngineType.AGORA -> {
                logMessage("switchSpeakerphoneOnStatus")
                if (rtcEngine != null && rtcEngine?.isSpeakerphoneEnabled == true) {
                    signalDelegate.notifySpeakerphone(false)
                    rtcEngine?.setEnableSpeakerphone(false)
                } else {
                    signalDelegate.notifySpeakerphone(true)
                    rtcEngine?.setEnableSpeakerphone(true)
                }
            }
            else -> {}
        }
    }

    /**
     * Applies the state to the engine without notifying the delegates.
     */
    fun setSpeakerphoneOn(isSpeakOn: Boolean) {
        logMessage("setSpeakerphoneStatus isSpeakOn: $isSpeakOn")
        when (engineType) {
            EngineType.NIM_20 -> nimCallManager?.setSpeakerphone(isSpeakOn)
            EngineType.AGORA -> rtcEngine?.setEnableSpeakerphone(isSpeakOn)
            else -> {}
        }
    }

    /**
     * An Agora invitation takes priority and is stored as is. For NIM all three strings must be
     * non-empty; otherwise this returns and any earlier nimInviteParam stays. For example, a null
     * fromAccid keeps the previous params.
     */
    fun setInviteParams(type: String?, toAccid: String?, fromAccid: String?, invitation: RemoteInvitation?) {
        if (invitation != null) {
            logMessage("set Agora RemoteInvitation channel: " + invitation.content + " caller_uid:" + invitation.callerId)
            remoteInvitation = invitation
        } else {
            logMessage("set nim InviteParams: $type $toAccid $fromAccid")
            if (type.isNullOrEmpty() || toAccid.isNullOrEmpty() || fromAccid.isNullOrEmpty()) {
                logMessage("set nim InviteParams fail")
                return
            }
            nimInviteParam = InviteParamBuilder(type, toAccid, fromAccid)
        }
    }

    /**
     * Joins the Agora channel through rtcEngine whatever engineType is. If the engine is null, ret
     * is null and the failure event is sent. A 0 return only means the join was started;
     * onJoinChannelSuccess logs the actual join.
     */
    fun joinChannel(accId: String?, type: CallType, channelId: String?, agoraRtcToken: String?, isCaller: Boolean = false) {
        this.callType = type
        this.isCaller = isCaller
        if (!channelId.isNullOrEmpty() && !agoraRtcToken.isNullOrEmpty()) {
            logMessage("joinChannel  channelId: $channelId accid: $accId")
            // The empty string is the optional info argument. The uid comes from accId: "42" gives
            // 42, and null or non-numeric gives 0.
            val ret = rtcEngine?.joinChannel(agoraRtcToken, channelId, "", if (accId != null) {
                try {
                    accId.toInt()
                } catch (e: Exception) {
                    0
                }
            } else 0)
            if (ret != null && ret == 0) {
                // A video call starts the camera pipeline and restores the stored local video
                // choice. An audio call turns local video off and notifies delegates of that.
                if (type == CallType.VIDEO) {
                    startVideo()
                    enableLocalVideo(localVideoEnabled)
                } else {
                    enableLocalVideo(false)
                }
                signalDelegate.notifyEvent(CallSignal.Event.AGORA_JOIN_CHANNEL)
                logMessage("joinChannel  channel success")
            } else {
                signalDelegate.notifyEventFailed(CallSignal.Event.AGORA_JOIN_CHANNEL)
                logMessage("joinChannel  channel fail error code: $ret")
            }
        } else {
            signalDelegate.notifyEventFailed(CallSignal.Event.AGORA_JOIN_CHANNEL)
            logMessage("joinChannel fail no channelId or no agoraRtcToken")
        }
    }

    /**
     * On NIM the result is only logged and no event is sent. On Agora, AGORA_LEAVE is reported as
     * success only when leaveChannel returns 0.
     */
    private fun leaveChannel() {
        when (engineType) {
            EngineType.NIM_20 -> {
                logMessage("leave start")
                nimCallManager?.leave(object : RequestCallback<Void> {
                    override fun onSuccess(aVoid: Void?) {
                        logMessage("leave onSuccess")
                    }

                    override fun onFailed(code: Int) {
                        logMessage("leave onFailed code = $code")
                    }

                    override fun onException(throwable: Throwable) {
                        logMessage("leave onException $throwable")
                    }
                })
            }
            EngineType.AGORA -> {
                if (rtcEngine != null) {
                    logMessage("leave start")
                    val ret = rtcEngine?.leaveChannel()
                    if (ret != null && ret == 0) {
                        logMessage("leave channel success")
                        signalDelegate.notifyEvent(CallSignal.Event.AGORA_LEAVE)
                    } else {
                        logMessage("leave channel success ret $ret")
                        signalDelegate.notifyEventFailed(CallSignal.Event.AGORA_LEAVE)
                    }
                } else {
                    logMessage("leave error no RtcEngine")
                    signalDelegate.notifyEventFailed(CallSignal.Event.AGORA_LEAVE)
                }
            }
            else -> {}
        }
    }

    /**
     * NIM signalling callbacks are forwarded unchanged. onCallRejected goes to notifyLocalRefused,
     * the same notification that Agora's onLocalInvitationRefused uses.
     */
    override fun onCallStatus(status: Int, error: String?, signal: Boolean) {
        signalDelegate.notifyCallStatus(status, error, signal)
    }

    override fun onCallAccepted(accId: String?) {
        signalDelegate.notifyCallAccepted(accId)
    }

    override fun onRemoteUserJoined(accId: String?) {
        signalDelegate.notifyUserJoined(accId)
    }

    override fun onCallRejected(accId: String?) {
        signalDelegate.notifyLocalRefused(accId)
    }

    override fun onCallBusy(accId: String?) {
        signalDelegate.notifyCallBusy(accId)
    }

    override fun onPeerGone(accId: String?) {
        signalDelegate.notifyPeerGone(accId)
    }

    override fun onCallCancelled(accId: String?) {
        signalDelegate.notifyCallCancelled(accId)
    }

    override fun onRemoteUserOnline(accId: String?, online: Boolean) {
        signalDelegate.notifyUserOnline(accId, online)
    }

    override fun onRemoteUserLeft(accId: String?) {
        signalDelegate.notifyUserLeft(accId)
    }

    override fun onCallAudio(accId: String?, enabled: Boolean) {
        signalDelegate.notifyCallAudio(accId, enabled)
    }

    override fun onCallTimeout() {
        signalDelegate.notifyCallTimeout()
    }

    override fun onSpeakerphoneChanged(isSpeakOn: Boolean) {
        signalDelegate.notifySpeakerphone(isSpeakOn)
    }

    /**
     * Callbacks with empty bodies are received but change neither state nor delegates.
     */
    override fun onEntries(entrys: Array<Entry<String, Int>>?) {

    }

    override fun onLocalInvitation(localInvitation: LocalInvitation?) {

    }

    override fun onLocalInvitationAccepted(invitation: LocalInvitation?, response: String?) {

    }

    /**
     * The refusal is recorded with channelType, which comes from the call type set in callUser.
     */
    override fun onLocalInvitationRefused(invitation: LocalInvitation?, response: String?) {
        logMessage("local invite refused by accid: " + invitation?.calleeId)
        signalDelegate.notifyLocalRefused(invitation?.calleeId)
        CallRecordManager.getInstance().recordRefuse(channelType, invitation?.calleeId, 0)
    }

    /**
     * This only logs and records the cancel. Delegates hear of it from cancelInvite's result.
     */
    override fun onLocalInvitationCanceled(invitation: LocalInvitation?) {
        logMessage("local invite cancel by accid: " + invitation?.calleeId)

        CallRecordManager.getInstance().recordCancel(channelType, invitation?.calleeId, 0)
    }

    /**
     * Delivery failure of the outgoing invitation is reported as CANCEL, with the engine code as
     * both message and code.
     */
    override fun onLocalInvitationFailure(invitation: LocalInvitation?, error: Int) {
        signalDelegate.notifyEvent(CallSignal.Event.CANCEL, "cancel invite failure error:$error", error)
    }

    override fun onRemoteInvitationAccepted(invitation: RemoteInvitation?) {

    }

    override fun onRemoteInvitationReceived(invitation: RemoteInvitation?) {

    }

    override fun onRemoteInvitationRefused(invitation: RemoteInvitation?) {

    }

    /**
     * A caller withdrawing an incoming invitation raises the same AGORA_CANCEL event that a
     * successful local cancel raises.
     */
    override fun onRemoteInvitationCanceled(invitation: RemoteInvitation?) {
        signalDelegate.notifyEvent(CallSignal.Event.AGORA_CANCEL)
    }

    /**
     * A failed incoming invitation is reported as the caller having gone.
     */
    override fun onRemoteInvitationFailure(invitation: RemoteInvitation?, errorCode: Int) {
        signalDelegate.notifyPeerGone(invitation?.callerId)
    }

    override fun onInvited(event: InvitedEvent?) {

    }

    override fun onChannelTypeChanged(newType: ChannelType?) {

    }

    override fun onTokenExpired() {

    }

    override fun onPeersOnlineStatusChanged(peersOnlineStatus: Map<String, Int>?) {

    }

    override fun onPeerStatus(peerId: String?, networkType: Int, currentState: Int) {

    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        logMessage("onJoinChannelSuccess channel: $channel uid: $uid ")
    }

    /**
     * stats.users is the number of users seen in the channel, and null stats count as 1. A caller
     * with 2 users gets a completion record; with 1 user nothing is recorded, but the caller flag
     * is still cleared.
     */
    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        super.onLeaveChannel(stats)
        logMessage("onLeaveChannel channel: duration ${stats?.totalDuration}s ")
        sendCompleteCallOrder(stats?.users ?: 1)
    }

    /**
     * Marks remote video as visible from its first decoded frame.
     */
    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        remoteVideoOpen = true
        signalDelegate.notifyFirstRemoteVideo(uid)
    }

    override fun onDisconnect(reason: Int) {
        signalDelegate.notifyDisconnect(reason)
    }

    /**
     * The peer id becomes the channel uid as a string, and completion records use that id.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        logMessage("onUserJoined channel uid: $uid ")
        peerUserId = "$uid"
        signalDelegate.notifyUserJoined(peerUserId)
        signalDelegate.notifyUserOnline("$uid", true)
    }

    /**
     * On USER_OFFLINE_QUIT the call is recorded with a count of 2, which passes the more-than-one
     * check, and then this side leaves the channel. Because the record clears isCaller, the
     * onLeaveChannel that follows records nothing. Other reasons report only that the user left.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        logMessage("onUserOffline channel uid: $uid reason: $reason")
        if (reason == Constants.USER_OFFLINE_QUIT) {
            sendCompleteCallOrder(2)
            leaveChannel()
            signalDelegate.notifyPeerGone("$uid")
        } else {
            signalDelegate.notifyUserLeft("$uid")
        }
    }

    /**
     * Follows the remote side switching its camera on or off, after the first frame.
     */
    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        super.onUserEnableLocalVideo(uid, enabled)
        remoteVideoOpen = enabled
        signalDelegate.notifyUserEnableLocalVideo(enabled)
    }

    /**
     * Only containers with exactly one child, as left by the setup methods, are cleared.
     * NERtcVideoView children are released before removal, and other views are simply removed.
     */
    fun releaseVideoViews(remote: FrameLayout, local: FrameLayout) {
        if (remote.childCount == 1) {
            if (remote.getChildAt(0) is NERtcVideoView) {
                (remote.getChildAt(0) as NERtcVideoView).release()
            }
            remote.removeAllViews()
        }
        if (local.childCount == 1) {
            if (local.getChildAt(0) is NERtcVideoView) {
                (local.getChildAt(0) as NERtcVideoView).release()
            }
            local.removeAllViews()
        }
    }

    /**
     * Acts only on Agora. If enableBeauty never built the pipeline, every safe call here does
     * nothing and the engine's own camera stays in use.
     */
    fun startVideo() {
        logMessage("onStartVideo")
        when (engineType) {
            EngineType.AGORA -> {
                beautyRenderer?.start()
                beautyProcessor?.setEnabled(true)
            }
            else -> {}
        }
        when (engineType) {
            EngineType.AGORA -> {
                cameraManager?.startCapture()
            }
            else -> {}
        }
    }

    /**
     * Stops the beauty preprocessor before the camera capture. The renderer keeps running until
     * destroy.
     */
    fun stopVideo() {
        logMessage("onStopVideo")
        when (engineType) {
            EngineType.AGORA -> {
                beautyProcessor?.stop()
            }
            else -> {}
        }
        when (engineType) {
            EngineType.AGORA -> {
                cameraManager?.stopCapture()
            }
            else -> {}
        }
    }

    /**
     * If there is no supplier or its value is empty, this reports onFailed(-1) and returns. An
     * empty token from the server and an API failure are both reported as onFailed(-1).
     */
    private fun requestToken(uid: Long, callback: RequestCallback<String?>?) {
        // The supplier's value is sent to the server as the flag of the token request.
        val flag = tokenSupplier?.invoke()
        if (flag.isNullOrEmpty()) {
            logMessage("请求token失败,videoFlag 为空")
            callback?.onFailed(-1)
            return
        }
        helper.requestToken(context, uid, flag, object : ApiCallback<AvChatTokenBean>() {
            override fun onSuccess(avChatTokenBean: AvChatTokenBean) {
                super.onSuccess(avChatTokenBean)
                if (!avChatTokenBean.token.isNullOrEmpty()) {
                    logMessage("请求token成功")
                    callback?.onSuccess(avChatTokenBean.token)
                } else {
                    logMessage("请求token失败")
                    callback?.onFailed(-1)
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                logMessage("请求token失败")
                callback?.onFailed(-1)
            }
        })
    }

    /**
     * Saves one snapshot of the local video for the given account. It needs exactly one child in
     * the container, as set up by setupLocalVideo. NIM registers a frame listener at full scale
     * and saves from its frame callback. Agora captures the TextureView at once and skips a null
     * bitmap.
     */
    fun setupLocalVideoOnlyFrame(parentView: ViewGroup, accid: Long) {
        logMessage("setVideoFrameListener")
        when (engineType) {
            EngineType.NIM_20 -> {
                if (parentView.childCount == 1) {
                    val localVideo = parentView.getChildAt(0) as? NERtcVideoView
                    localVideo?.addFrameListener(object : EglRenderer.FrameListener {
                        override fun onFrame(bitmap: Bitmap?) {
                            logMessage("Snapshot onFrame")
                            SnapshotSaver.getInstance().save(context, accid, bitmap)
                        }
                    }, 1f)
                }
            }
            EngineType.AGORA -> {
                if (parentView.childCount == 1) {
                    val localVideo = parentView.getChildAt(0) as? TextureView
                    if (localVideo != null) {
                        val bitmap = ViewUtils.captureBitmap(localVideo)
                        if (bitmap != null) {
                            SnapshotSaver.getInstance().save(context, accid, bitmap)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Acts only on the caller side and records a completed call only when more than one user was
     * in the channel. isCaller is cleared in both cases, so a second call for the same call does
     * nothing. A null count supplier records 0.
     */
    fun sendCompleteCallOrder(channelUserCount: Int) {
        logMessage("send complete call order iscaller: $isCaller, channelUserCount: $channelUserCount, peerUserId:$peerUserId")
        if (isCaller) {
            if (channelUserCount > 1) {
                CallRecordManager.getInstance().recordComplete(channelType, peerUserId, UserSession.getImAccid(), userCountSupplier?.invoke() ?: 0, 0)
                userCountSupplier = null
            }
            isCaller = false
        }
    }

    /**
     * Turns beauty processing on. It gives up, calling f on the view, when beauty is disabled,
     * video is off in config, the session check fails or FURenderer is not ready. On Agora it
     * builds a camera pipeline whose frames pass through BeautyPreprocessor into the engine. On
     * NIM nothing happens after the checks.
     */
    fun enableBeauty(enabled: Boolean, view: FaceBeautyControlView) {
        if (!enabled) {
            view.f()
            return
        }
        if (!ChatConfig.isVideoEnabled()) {
            view.f()
            return
        }
        if (!UserSession.isFemale()) {
            view.f()
            return
        }
        val engine = FURenderer.getInstance()
        if (!engine.isReady()) {
            view.f()
            return
        }
        logMessage("useBeauty")
        when (engineType) {
            EngineType.AGORA -> {
                val renderer = BeautyRenderer()
                beautyRenderer = renderer
                // The control view gets the renderer that setupLocalVideo and startVideo later
                // start.
                view.a(renderer)
                cameraManager = CameraVideoManager(context, BeautyPreprocessor())
                cameraManager?.setCameraStateListener(object : VideoCapture.VideoCaptureStateListener {
                    override fun onFirstCapturedFrame(width: Int, height: Int) {
                        logMessage("onFirstCapturedFrame: ${width}x${height}")
                    }

                    override fun onCameraCaptureError(error: Int, msg: String) {
                        logMessage("onCameraCaptureError: error:$error $msg")

                        // A capture error restarts the camera by stopping it and starting it
                        // again.
                        cameraManager?.stopCapture()
                        cameraManager?.startCapture()
                    }

                    override fun onCameraClosed() {

                    }
                })
                // Same size and frame rate as the engine's encoder set in initEngine, so frames
                // fit the encoder without changes.
                cameraManager?.setPictureSize(1280, 720)
                cameraManager?.setFrameRate(VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.value)
                cameraManager?.setFacing(0)
                cameraManager?.setLocalPreviewMirror(0)
                // From here the engine takes frames from BeautyVideoSource instead of its own
                // camera. Because cameraManager is now non-null, setupLocalVideo takes the preview
                // path. destroy puts the default source back.
                rtcEngine?.setVideoSource(BeautyVideoSource())
                // Read back from the manager, not the instance passed in. If it is not a
                // BeautyPreprocessor, this is null and the start and stop listener is never set.
                beautyProcessor = cameraManager?.preprocessor as? BeautyPreprocessor
                beautyProcessor?.setListener(object : BeautyPreprocessor.Listener {
                    override fun onStart() {
                        beautyRenderer?.start()
                    }

                    override fun onStop() {
                        // Stopping the preprocessor releases the shared FaceUnity renderer, so it
                        // must pass the readiness check again before the next enableBeauty.
                        FURenderer.getInstance().release()
                    }
                })
                beautyProcessor?.setEnabled(true)
                cameraManager?.startCapture()
            }
            else -> {}
        }
    }

    /** Whether the other side's video shows: from its first frame until it turns its camera off. */
    var remoteVideoOpen = false

    /**
     * Returns the same value as the public remoteVideoOpen property.
     */
    fun isRemoteVideoOpen(): Boolean = remoteVideoOpen

    /** The peer entered the call: the local audio goes on. */
    fun onConnected() {
        // Only engine audio is enabled here. Video is handled by joinChannel and startVideo.
        setupLocalAudio()
    }
}
