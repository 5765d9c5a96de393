/*
 * Starts deleting a trend through the fragment's unlock helper and passes itself to
 * DeleteTrendCallback, which needs this fragment and trend.
 */
package cn.lannenia.maybe.my

import android.view.View
import cn.lannenia.maybe.bean.TrendBean

/**
 * 删除动态事件监听
 */
class DeleteTrendClickListener(val fragment: UserProfileFragment, val trend: TrendBean, val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.unlockHelper.deleteTrend(fragment.mContext, trend.id, DeleteTrendCallback(this))
    }
}
