/*
 * Records a voice signature, uploads the file and hands the result back through EventBus. The
 * incoming VoiceSignature extra supplies prompt texts and the maximum duration. The presenter,
 * built lazily around the binding, drives recording and reports back through its listener. A
 * finished recording is checked and uploaded with MediaUploader; a usable URL becomes a new
 * VoiceSignature posted as VoiceSignatureEvent before the page closes, and every failure resets
 * the record view.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.core.common.NetworkUtils
import app.core.feature.databinding.LayoutVoiceSignatureRecordBinding
import app.core.feature.event.VoiceSignatureEvent
import app.core.feature.profile.VoiceRecordPresenter
import app.core.feature.upload.MediaUploader
import app.core.feature.upload.UploadCallback
import app.core.feature.upload.UploadResult
import app.ui.util.showToast
import app.util.io.FileUtils
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.bean.UserInfo
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.EventBus
import java.io.File

@Route(path = "/me/voice_signature_record")
class VoiceSignatureRecordActivity : BaseActivity() {

    private lateinit var mBinding: LayoutVoiceSignatureRecordBinding

    private var voiceSignature: UserInfo.VoiceSignature? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null for a missing or differently typed extra, in which case no
        // tips are shown and the default max duration applies.
        voiceSignature =
            intent.getParcelableExtra<Parcelable>("user_voice_signature_bean") as? UserInfo.VoiceSignature
        // Must be assigned before initViews, because initViews reaches presenter, whose lazy
        // builder captures mBinding.
        mBinding = LayoutVoiceSignatureRecordBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initViews()
    }

    /**
     * Built on the first read of presenter, which first happens in initViews through
     * setMaxDuration.
     */
    private val presenterLazy: VoiceRecordPresenter by lazy {
        val listener = object : VoiceRecordPresenter.Listener {
            override fun onStart() {

            }

            override fun onRecordFinished(filePath: String?, duration: Long) {
                // A blank path resets the view and shows a retry toast; a path whose file is
                // missing only resets the view.
                if (filePath.isNullOrBlank()) {
                    mBinding.recordView.reset()
                    showToast("保存异常，请重试")
                    return
                }
                val file = File(filePath)
                if (!file.exists()) {
                    mBinding.recordView.reset()
                    return
                }
                mBinding.recordView.showLoading()
                MediaUploader.upload(
                    mActivity,
                    filePath,
                    object : UploadCallback {
                        override fun onSuccess(uploadResult: UploadResult?) {
                            // A null result or a blank URL is treated the same as onFailure.
                            if (uploadResult != null && !uploadResult.url.isNullOrBlank()) {
                                val voiceSignatureBean = UserInfo.VoiceSignature()
                                voiceSignatureBean.duration = duration
                                voiceSignatureBean.url = uploadResult.url
                                // Size and MD5 are read from the local file after the upload
                                // succeeds.
                                voiceSignatureBean.size = file.length()
                                voiceSignatureBean.md5 = FileUtils.computeMd5ByPath(filePath)
                                voiceSignatureBean.filePath = filePath
                                // Posted before finish so subscribers receive the new signature as
                                // the page closes.
                                EventBus.getDefault().post(VoiceSignatureEvent(voiceSignatureBean))
                                finish()
                            } else {
                                mBinding.recordView.reset()
                                showToast("保存失败")
                            }
                        }

                        override fun onFailure(e: Exception?) {
                            mBinding.recordView.reset()
                            showToast("保存失败")

                        }
                    })
            }

            override fun onCancel() {

            }
        }
        VoiceRecordPresenter(mActivity, mBinding, listener)
    }

    private val presenter: VoiceRecordPresenter
        get() = presenterLazy

    private fun initViews() {
        mBinding.includeTitleBar.viewStatusBar.layoutParams?.apply {
            height = NetworkUtils.getStatusBarHeight(this@VoiceSignatureRecordActivity)
        }
        mBinding.includeTitleBar.tvTitle.text = "录制语音"
        mBinding.includeTitleBar.btnBack.setOnClickListener {
            finishPage()
        }
        voiceSignature?.apply {
            // Leaving through return@apply skips only the tips block, so the max duration below is
            // still set.
            if (tips.isNullOrEmpty()) {
                return@apply
            }
            showTips(tips!!)
            // Tips holds at least one entry here; with exactly one, the switch button is hidden
            // because a new pick could only return the same text.
            if ((voiceSignature?.tips?.size ?: 1) > 1) {
                mBinding.tvSceneChange.visibility = View.VISIBLE
                mBinding.tvSceneChange.setOnClickListener {
                    // Each tap draws a random entry, which may repeat the current one.
                    showTips(voiceSignature?.tips as List<String>)
                }
            } else {
                mBinding.tvSceneChange.visibility = View.GONE
            }
        }
        // Falls back to 10000 when the bean or its max_duration is null.
        presenter.setMaxDuration(voiceSignature?.max_duration ?: 10000L)
    }

    private fun showTips(tips: List<String>) {
        mBinding.tvSceneDesc.setText(tips.random())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter has already been built in initViews, so this call does not build a new
        // one.
        presenter.release()
    }

    override fun enableDefaultStyle(): Boolean {
        return false
    }
}
