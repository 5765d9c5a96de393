/*
 * Click listener that switches the profile header's ViewPager to the page at the index given at
 * construction.
 */
package cn.lannenia.maybe.my

import android.view.View
import android.widget.LinearLayout
import cn.lannenia.maybe.bean.UserProfileBean

class TabClickListener(private val index: Int, params: LinearLayout.LayoutParams,
                       container: LinearLayout, private val fragment: UserProfileFragment, bean: UserProfileBean) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.headerViewBinding.viewPager.currentItem = index
    }
}
