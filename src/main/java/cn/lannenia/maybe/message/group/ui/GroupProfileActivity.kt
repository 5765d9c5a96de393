/*
 * Hosts the group profile fragment under a title bar, and opens only for a positive "group_id"
 * extra, leaving at once otherwise. The intent's extras are handed unchanged to the fragment as
 * its arguments.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import android.view.View

import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.R

import com.alibaba.android.arouter.facade.annotation.Route

import app.core.common.stat.EventTracker
import core.app.main.databinding.ActivityGroupProfileBinding

import org.json.JSONObject

@Route(path = "/message/group_profile")
class GroupProfileActivity : BaseActivity() {

    private lateinit var mBinding: ActivityGroupProfileBinding

    private var groupId: Long = 0L

    private fun showGroupProfileFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val frag = GroupProfileFragment()
        val bundle = intent.extras
        bundle?.let {
            frag.arguments = it
        }
        // replace swaps out whatever fragment is in the container, tagged by its class name.
        transaction.replace(R.id.container, frag, frag.javaClass.name)
        // Lets the transaction commit even after the state has been saved, at the cost that the
        // change may not be restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityGroupProfileBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        //初始化UI
        //标题栏
        mBinding.includeTitleBar.tvTitle.text = getString(R.string.family_profile_title)
        mBinding.includeTitleBar.btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@GroupProfileActivity.goBack()
            }
        })

        groupId = intent.getLongExtra("group_id", 0L)
        // The check runs after the title bar is set up; an id of 0 or less calls goBack without
        // adding the fragment.
        if (groupId > 0) {
            showGroupProfileFragment()
        } else {
            goBack()
        }
    }

    override fun getStatisticsJson(): JSONObject {
        return EventTracker.build(-101, 14)
    }


}
