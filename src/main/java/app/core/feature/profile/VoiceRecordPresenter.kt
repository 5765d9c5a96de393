package app.core.feature.profile

import android.app.Activity
import android.os.SystemClock
import app.core.feature.databinding.LayoutVoiceSignatureRecordBinding
import java.io.File
import java.io.RandomAccessFile

/**
 * Records a voice clip with the record button: a tap starts, a second tap (or the longest duration) stops and
 * hands the clip's file on. Recording is a device: the microphone's stand-in here writes a silent clip
 * (16-bit mono WAV at 8 kHz) of the time recorded.
 */
class VoiceRecordPresenter(
    private val activity: Activity,
    private val binding: LayoutVoiceSignatureRecordBinding,
    private val listener: Listener
) {
    interface Listener {
        fun onStart()

        fun onRecordFinished(filePath: String?, duration: Long)

        fun onCancel()
    }

    private var maxDuration = 10000L
    private var startedAt = 0L
    private val stopAtMax = Runnable { stop() }

    init {
        binding.recordView.setOnClickListener { if (startedAt == 0L) start() else stop() }
    }

    fun setMaxDuration(max: Long) {
        maxDuration = max
    }

    private fun start() {
        startedAt = SystemClock.elapsedRealtime()
        binding.recordView.showRecording()
        binding.recordView.postDelayed(stopAtMax, maxDuration)
        listener.onStart()
    }

    private fun stop() {
        binding.recordView.removeCallbacks(stopAtMax)
        val duration = Math.min(SystemClock.elapsedRealtime() - startedAt, maxDuration)
        startedAt = 0L
        val file = File(activity.cacheDir, "voice_${System.currentTimeMillis()}.wav")
        writeSilence(file, duration)
        listener.onRecordFinished(file.absolutePath, duration)
    }

    /** Stops a recording in progress without handing it on. */
    fun release() {
        if (startedAt != 0L) {
            binding.recordView.removeCallbacks(stopAtMax)
            startedAt = 0L
            listener.onCancel()
        }
    }

    private fun writeSilence(file: File, duration: Long) {
        val samples = (RATE * duration / 1000).toInt()
        RandomAccessFile(file, "rw").use { out ->
            out.setLength(0)
            out.writeBytes("RIFF")
            out.writeInt(Integer.reverseBytes(36 + samples * 2))
            out.writeBytes("WAVEfmt ")
            out.writeInt(Integer.reverseBytes(16))
            out.writeShort(java.lang.Short.reverseBytes(1.toShort()).toInt())
            out.writeShort(java.lang.Short.reverseBytes(1.toShort()).toInt())
            out.writeInt(Integer.reverseBytes(RATE))
            out.writeInt(Integer.reverseBytes(RATE * 2))
            out.writeShort(java.lang.Short.reverseBytes(2.toShort()).toInt())
            out.writeShort(java.lang.Short.reverseBytes(16.toShort()).toInt())
            out.writeBytes("data")
            out.writeInt(Integer.reverseBytes(samples * 2))
            out.write(ByteArray(samples * 2))
        }
    }

    companion object {
        private const val RATE = 8000
    }
}
