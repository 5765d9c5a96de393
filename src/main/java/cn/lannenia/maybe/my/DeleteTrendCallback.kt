/*
 * Receives the server result of a trend deletion started by DeleteTrendClickListener. It shows a
 * toast on failure and on success, and it reads the fragment and trend back from that listener.
 */
package cn.lannenia.maybe.my

import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.common.toast.ToastUtil

class DeleteTrendCallback(private val listener: DeleteTrendClickListener) : ApiCallback<String?>() {
    override fun onError(ex: ApiException?) {
        ToastUtil.show(listener.fragment.mContext, "删除失败")
    }

    /**
     * Removes the trend and notifies removal at its current position in the list.
     */
    override fun onSuccess(data: String?) {
        ToastUtil.show(listener.fragment.mContext, "删除成功")
        if (listener.fragment.trendList != null) {
            // The index is looked up again rather than taken from the listener's stored position.
            // A result of -1 means the trend is no longer listed, so nothing is removed.
            val index = listener.fragment.trendList.indexOf(listener.trend)
            if (index >= 0) {
                listener.fragment.trendList.remove(listener.trend)
                listener.fragment.notifyItemRemoved(index)
            }
            // This runs even when the trend was not found, so the empty view always follows the
            // current list size.
            listener.fragment.showEmptyView(listener.fragment.trendList.size == 0)
        }
    }

    override fun onComplete() {}
}
