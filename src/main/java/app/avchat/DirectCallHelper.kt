package app.avchat

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import deeplink.RouterUtils

/** Starts a direct audio or video call with a user: the call screen (/chat/av_chat) takes it from there. */
class DirectCallHelper(val context: Context, val owner: LifecycleOwner? = null) {

    fun startCall(activity: AppCompatActivity, uid: Long, from: String, isVideo: Boolean) {
        val args = Bundle()
        args.putLong("uid", uid)
        args.putBoolean("is_video", isVideo)
        args.putString("from", from)
        RouterUtils.navigate("/chat/av_chat", args)
    }
}
