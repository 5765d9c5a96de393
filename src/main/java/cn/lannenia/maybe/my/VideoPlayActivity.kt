/*
 * Plays one video passed in the intent extra "video_info" over its cover image, and lets the user
 * delete it through a bottom menu followed by a confirmation dialog. onCreate sets up the back and
 * right-hand buttons and starts playback, while onPause, onResume and onDestroy look up the player
 * view again and pause, resume or release it. The LiveVideo is never stored in a field, so
 * onCreate and requestDeleteVideo each read it from the intent. A confirmed delete sends the video
 * id to the delete endpoint, and only a successful response closes the screen.
 */
package cn.lannenia.maybe.my

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.base.view.IconButtonTextView
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.LiveVideo
import cn.lannenia.maybe.dialog.BaseDialog
import cn.lannenia.maybe.dialog.BottomDialog
import cn.lannenia.maybe.view.ExoPlayerGLSurfaceView

import com.alibaba.android.arouter.facade.annotation.Route

import org.greenrobot.eventbus.EventBus

import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import support.library.app.dialog.DeleteConfirmDialog
import support.library.app.dialog.OnConfirmListener
import support.library.app.event.VideoDeletedEvent
import support.library.app.util.VideoPlayerUtils
import app.core.base.mvp.request.BaseRequest
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.toast.ToastUtil

@Route(path = "/live/video_play")
class VideoPlayActivity : BaseActivity() {

    @SuppressLint("WrongViewCast")
    override fun getTitleBar(): View {
        return findViewById<View>(R.id.include_title_bar)
    }

    /** Deletes the video passed in the intent and closes the page on success. */
    fun requestDeleteVideo() {
        // If the extra is missing, no request is sent and the dialog closes without any feedback.
        val liveVideo = intent.getParcelableExtra<LiveVideo>("video_info") ?: return
        val builder = RequestParams.RequestParamsBuilder()
        // The server identifies the video by its id under the key "moment_id".
        builder.put("moment_id", liveVideo.id)
        val params = builder.build(this)
        BaseRequest.request(this, ApiClient.getInstance().request(ApiUrls.DELETE_MOMENT, params, emptyMap<String, Any>(), GsonRequest(String::class.java)),
            object : ApiCallback<String>() {
                override fun onSuccess(str: String?) {
                    super.onSuccess(str)
                    ToastUtil.show(this@VideoPlayActivity, "删除成功")
                    // The event is posted before finish(), so any VideoDeletedEvent subscribers
                    // hear of the removal while this screen is still closing.
                    EventBus.getDefault().post(VideoDeletedEvent())
                    this@VideoPlayActivity.finish()
                }
            })
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_video_play)
        val liveVideo = intent.getParcelableExtra<LiveVideo>("video_info")
        val iconButtonTextView = findViewById<IconButtonTextView>(R.id.iv_back)
        if (iconButtonTextView != null) {
            // Type 3 is passed as it stands, and the button's look depends on how
            // IconButtonTextView reads it.
            iconButtonTextView.setButtonType(3)
        }
        if (iconButtonTextView != null) {
            iconButtonTextView.setOnClickListener {
                finish()
            }
        }
        val imageView: ImageView? = findViewById<IconButtonTextView>(R.id.iv_right)
        if (imageView != null) {
            imageView.visibility = View.VISIBLE
        }
        if (imageView != null) {
            val drawable: Drawable? = imageView.drawable
            // Mutating first gives this view its own drawable state, so the colour filter does not
            // tint other users of the same drawable resource.
            val mutate = drawable?.mutate()
            if (mutate != null) {
                // The colour int -1 is opaque white (0xFFFFFFFF), and SRC_IN keeps the icon's
                // shape while filling it with that colour.
                mutate.setColorFilter(-1, PorterDuff.Mode.SRC_IN)
            }
        }
        if (imageView != null) {
            imageView.setOnClickListener {
                // The delete menu opens only when there is a video with a non-empty URL, and a tap
                // does nothing otherwise.
                if (liveVideo == null || TextUtils.isEmpty(liveVideo.video)) {
                    return@setOnClickListener
                }
                val bottomDialog = BottomDialog(this)
                val string = getString(R.string.delete)
                bottomDialog.addItem(string) {
                    val deleteConfirmDialog: BaseDialog = DeleteConfirmDialog(this)
                    deleteConfirmDialog.setMessageText("真的要删除这段视频吗？")
                    deleteConfirmDialog.setConfirmText(getString(R.string.ok))
                    deleteConfirmDialog.setCancelText(getString(R.string.cancel))
                    deleteConfirmDialog.setConfirmListener(object : OnConfirmListener {
                        override fun onConfirm() {
                            requestDeleteVideo()
                        }
                    })
                    deleteConfirmDialog.showDialog()
                }
                bottomDialog.show()
            }
        }
        // The cover is set before the URL check, so it still shows when there is no video to play.
        findViewById<NetImageView>(R.id.iv_cover).setImageUrl(liveVideo?.cover)
        // TextUtils.isEmpty treats a null video, or a null liveVideo, the same as an empty string,
        // so playback is skipped in both cases.
        if (TextUtils.isEmpty(liveVideo?.video)) {
            return
        }
        val exoPlayerGLSurfaceView = findViewById<ExoPlayerGLSurfaceView>(R.id.play_video_view)
        if (exoPlayerGLSurfaceView != null) {
            VideoPlayerUtils.play(exoPlayerGLSurfaceView, liveVideo?.video, true, findViewById<NetImageView>(R.id.iv_cover))
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The view is looked up after super.onDestroy(), and if it cannot be found, release is
        // skipped.
        val exoPlayerGLSurfaceView = findViewById<ExoPlayerGLSurfaceView>(R.id.play_video_view) ?: return
        VideoPlayerUtils.release(exoPlayerGLSurfaceView)
    }

    public override fun onPause() {
        super.onPause()
        val exoPlayerGLSurfaceView = findViewById<ExoPlayerGLSurfaceView>(R.id.play_video_view)
        if (exoPlayerGLSurfaceView != null) {
            VideoPlayerUtils.pause(exoPlayerGLSurfaceView)
        }
        // When the activity is only paused and not finishing, the player is kept so that onResume
        // can continue it. When finishing, it is released here, and onDestroy calls release again.
        if (!isFinishing) {
            return
        }
        val exoPlayerGLSurfaceView2 = findViewById<ExoPlayerGLSurfaceView>(R.id.play_video_view) ?: return
        VideoPlayerUtils.release(exoPlayerGLSurfaceView2)
    }

    public override fun onResume() {
        super.onResume()
        val exoPlayerGLSurfaceView = findViewById<ExoPlayerGLSurfaceView>(R.id.play_video_view) ?: return
        VideoPlayerUtils.resume(exoPlayerGLSurfaceView)
    }
}
