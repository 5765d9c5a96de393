package cn.lannenia.maybe.message.ui

import android.os.Bundle

import app.shared.annotation.TrackPage
import app.core.base.mvp.presenter.BasePresenter
import app.common.JSONObjectBuilder
import app.core.common.stat.EventTracker
import app.shared.main.message.barrage.BarragePresenter

import cn.lannenia.maybe.R
import cn.lannenia.maybe.main.BaseFragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route

import org.json.JSONObject

@Route(path = "/message/danmu")
@TrackPage
class BarrageActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTitle(getString(R.string.mine_barrage))
        // Logged on every onCreate, including each recreation of the activity.
        EventTracker.trackEvent(this, -3L, 2)
    }

    /**
     * This page adds no extra parameters; each call returns a new, empty JSON object.
     */
    override fun buildJsonParams(): JSONObject {
        return JSONObjectBuilder.build().create()
    }
    override fun createPresenter(): BasePresenter = BarragePresenter()
}
