package app.core.feature.profile

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The record button of the voice recorder: idle, recording or uploading. */
class VoiceRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        reset()
    }

    fun reset() {
        text = "点击录音"
        isEnabled = true
    }

    fun showRecording() {
        text = "录音中，点击结束"
    }

    fun showLoading() {
        text = "上传中…"
        isEnabled = false
    }
}
