package app.core.feature.router

import android.os.Bundle
import cn.lannenia.maybe.bean.UserInfo
import deeplink.RouterUtils

/** Opens the app's screens that take arguments. */
object PageRouter {
    /** The voice recorder (the voice signature screen), with its tips and length limit. */
    @JvmStatic
    fun openVoiceRecord(signature: UserInfo.VoiceSignature) {
        val args = Bundle()
        args.putParcelable("user_voice_signature_bean", signature)
        RouterUtils.navigate("/me/voice_signature_record", args)
    }
}
