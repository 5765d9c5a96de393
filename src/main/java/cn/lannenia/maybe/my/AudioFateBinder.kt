/*
 * Binds a voice clip to the profile header: it shows the clip length in seconds and makes a tap on
 * the audio view play the clip's URL through the fragment's presenter.
 */
package cn.lannenia.maybe.my

import cn.lannenia.maybe.bean.AudioFateItem

class AudioFateBinder(private val item: AudioFateItem, private val fragment: UserProfileFragment) : Runnable {
    override fun run() {
        fragment.headerViewBinding.tvAudioDuration.width = fragment.headerViewBinding.tvAudioDuration.width
        // Integer division truncates, so 2999 ms shows as 2.
        fragment.headerViewBinding.tvAudioDuration.text = "${item.duration_ms / 1000}”"
        fragment.headerViewBinding.audioView.setOnClickListener {
            fragment.presenter.play(item.voice_url, fragment.listener)
        }
    }
}
