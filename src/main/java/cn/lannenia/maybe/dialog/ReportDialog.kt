package cn.lannenia.maybe.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.base.mvp.request.BaseRequest
import app.core.common.net.callback.ApiCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.GsonRequest
import app.core.common.toast.ToastUtil
import app.core.main.api.ApiUrls
import app.core.main.api.RequestParams
import cn.lannenia.maybe.R

/** Reports a target (a user, a post…) of a type for one of the listed reasons; the backend keeps the report. */
class ReportDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val reasons = resources.getStringArray(R.array.profile_report_reasons)
        return AlertDialog.Builder(requireContext())
            .setItems(reasons) { _, which -> report(reasons[which]) }
            .create()
    }

    private fun report(reason: String) {
        val context = requireContext().applicationContext
        val builder = RequestParams.RequestParamsBuilder()
        builder.put("target", arguments?.getString("target"))
        builder.put("type", arguments?.getString("type"))
        builder.put("reason", reason)
        BaseRequest.request(this, ApiClient.getInstance().get(ApiUrls.USER_REPORT, builder.build(context), GsonRequest(Any::class.java)),
            object : ApiCallback<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.show(context, context.getString(R.string.profile_report_done))
                }
            })
    }

    companion object {
        @JvmStatic
        fun show(time: Long, manager: FragmentManager?, target: String, type: String) {
            val dialog = ReportDialog()
            dialog.arguments = Bundle().apply {
                putString("target", target)
                putString("type", type)
            }
            manager?.let { dialog.show(it, "report_$time") }
        }
    }
}
