/*
 * Opens the user's barrage screen. On create it sets the title and records an event through
 * EventTracker, and it hosts a new BarrageFragment as its single page.
 */
package cn.lannenia.maybe.message.ui

import android.os.Bundle

import app.shared.annotation.TrackPage
import app.core.base.ui.BaseFragment
import app.common.JSONObjectBuilder
import app.core.common.stat.EventTracker
import app.shared.main.message.barrage.BarrageFragment

import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route

import org.json.JSONObject

@Route(path = "/message/danmu")
@TrackPage
class BarrageActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.mine_barrage))
        // Runs on every onCreate, including when the activity is recreated.
        EventTracker.trackEvent(this, -3L, 2)
    }

    fun buildJsonParams(): JSONObject {
        // No fields are put before create, so the result holds only what the builder starts with.
        return JSONObjectBuilder.build().create()
    }
    override fun createFragment(): BaseFragment = BarrageFragment()
}
