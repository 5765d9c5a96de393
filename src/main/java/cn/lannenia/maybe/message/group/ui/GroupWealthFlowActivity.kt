/*
 * Hosts GroupWealthFlowFragment under a title and is reached through its route path. onCreate
 * closes the screen when there is no intent, or when the "group_id" extra is missing or not
 * positive. getLongExtra falls back to 0, which fails the check. The title is set before that
 * check runs.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import app.core.base.ui.BaseFragment
import app.core.base.mvp.presenter.ListPresenter
import app.core.base.mvp.view.ListModel
import app.core.client.message.group.fragment.GroupWealthFlowFragment
import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseAppFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/message/group_wealth_flow")
class GroupWealthFlowActivity : BaseAppFragmentActivity<ListPresenter, ListModel>() {

    override fun getPresenterClass(): Class<ListPresenter> {
        return ListPresenter::class.java
    }

    override fun getViewClass(): Class<ListModel> {
        return ListModel::class.java
    }

    override fun createFragment(): BaseFragment {
        return GroupWealthFlowFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent == null) {
            finishPage()
        } else {
            setTitleText(getString(R.string.string_group_wealth_flow))

            val group = intent.getLongExtra("group_id", 0)
            if (group <= 0) finishPage()
        }
    }
}
