/*
 * Sends an accost-message template to the backend and, for image items, runs a pick, copy and
 * upload chain. postImage starts a picker through UploadManager, and the activity's result must
 * then reach that manager's handleResult. handleResult copies the picked image into the cache,
 * uploads it and hands an image item to the caller's onAdded. isUploading is true while an upload
 * is running.
 */
package app.core.feature.setting.template

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.core.base.mvp.presenter.BasePresenter
import app.core.base.mvp.request.BaseRequest
import app.core.base.mvp.view.CreateTemplateContract
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.net.error.ApiException
import app.core.common.toast.ToastUtil
import app.core.feature.upload.UploadCallback
import app.core.feature.upload.UploadResult
import app.core.main.api.RequestParams
import app.lib.biz.upload.ImageUploader
import cn.lannenia.maybe.R
import cn.lannenia.maybe.my.bean.TemplateMsgInfos
import cn.lannenia.maybe.my.bean.TemplateMsgItem
import com.google.gson.Gson
import java.io.File

/** Saves an accost-message template and uploads the images picked for it. */
class TemplatePresenter : BasePresenter<CreateTemplateContract>() {
    var isUploading = false
    /**
     * Held so the activity can forward its picker result to this manager's handleResult; postImage
     * replaces it on every call.
     */
    var uploadManager: UploadManager? = null

    /** Picks an image, uploads it and hands the image message on. */
    fun postImage(onAdded: (TemplateMsgItem) -> Unit) {
        // The picker needs an Activity to start from, so with any other context postImage does
        // nothing.
        val activity = mContext as? Activity ?: return
        uploadManager = UploadManager(activity, onAdded)
        uploadManager?.start()
    }

    /** Posts the template; once the backend keeps it, the screen closes. */
    fun postCreateTemplate(infos: TemplateMsgInfos) {
        // The request is bound to the view as its LifecycleOwner, and the template goes as the
        // JSON body.
        BaseRequest.request(
            mView as LifecycleOwner,
            ApiClient.getInstance().post(TEMPLATE_CREATE, Gson().toJson(infos),
                RequestParams.RequestParamsBuilder().build(mContext), GsonRequest(TemplateMsgInfos::class.java)),
            object : ApiCallback<TemplateMsgInfos>() {
                override fun onSuccess(saved: TemplateMsgInfos?) {
                    (mView as? Activity)?.finish()
                }

                override fun onError(e: ApiException?) {
                    // Falls back to the generic server error text when the exception or its
                    // message is null.
                    ToastUtil.show(mContext, e?.message ?: mContext.getString(R.string.server_error))
                }
            })
    }

    /** Opens the image picker and uploads what comes back from it. */
    inner class UploadManager(private val activity: Activity, private val onAdded: (TemplateMsgItem) -> Unit) {
        fun start() {
            activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
        }

        fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val uri = data?.data
            // Results for other request codes, cancelled picks and results without a uri are
            // ignored, so the activity can forward every result here.
            if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || uri == null) return
            val file = File(activity.cacheDir, "template_${System.currentTimeMillis()}.jpg")
            activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            isUploading = true
            ImageUploader.upload(activity, file.path, object : UploadCallback {
                override fun onSuccess(result: UploadResult?) {
                    isUploading = false
                    val url = result?.url
                    // A blank or missing URL ends the upload quietly: no item is added and no
                    // toast is shown.
                    if (!url.isNullOrBlank()) onAdded(TemplateMsgItem.fromImage(url))
                }

                override fun onFailure(e: Exception?) {
                    isUploading = false
                    ToastUtil.show(activity, e?.message ?: activity.getString(R.string.server_error))
                }
            })
        }
    }

    companion object {
        const val TEMPLATE_CREATE = "template/create"
        private const val REQUEST_IMAGE = 0x7e1
    }
}
