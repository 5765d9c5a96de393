/*
 * Shows a dialog that cannot be cancelled and that describes the bean passed in: an avatar, a
 * title, an optional hire end time and highlighted text. onCreate sets the layout before
 * bindViews, because findViewById only finds views after setContentView. The look button logs an
 * event, opens the current user's profile and closes the dialog. The OK button only closes it.
 */
package app.chat.guide

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.account.UserSession
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.RecruitFishpondBean
import app.core.common.ColorParser
import app.core.common.stat.EventTracker
import common.time.TimeFormatter
import deeplink.RouterUtils

class FishpondDialog(context: Context, private val avatarUrl: String, private var mRecruitFishpondBean: RecruitFishpondBean) : BaseDialog2(context) {

    private fun bindViews() {
        findViewById<NetImageView>(R.id.ivFishpondImg).loadWithPlaceholder(avatarUrl, R.drawable.icon_avatar_default)
        findViewById<TextView>(R.id.tvFishpondTitle).text = mRecruitFishpondBean.title

        // The time row appears only for a positive end time; zero or a negative value hides it.
        if (mRecruitFishpondBean.hire_end_time > 0L) {
            findViewById<TextView>(R.id.tvFishpondTime).visibility = View.VISIBLE
            val endTimeStr = TimeFormatter.format(mRecruitFishpondBean.hire_end_time, 2)
            // A null or blank formatter result is replaced by a fixed text, so the row never shows
            // an empty time.
            val timeStr = if (endTimeStr.isNullOrBlank()) "不足1小时" else endTimeStr
            findViewById<TextView>(R.id.tvFishpondTime).text = context.getString(R.string.fishpond_hire_end_time, timeStr)
        } else {
            findViewById<TextView>(R.id.tvFishpondTime).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvFishpondText).text = ColorParser.highlight(context, mRecruitFishpondBean.highLightBean, R.color.fishpond_highlight)
        findViewById<TextView>(R.id.tvFishpondLook).setOnClickListener {
            EventTracker.trackEvent(context, -1251, 5)
            RouterUtils.openUserProfile(UserSession.getUid(), UserSession.getSex())
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fishpond)
        // Back presses and outside taps do nothing; only the two buttons close the dialog.
        setCancelable(false)
        bindViews()
        findViewById<TextView>(R.id.tvFishpondOk).setOnClickListener {
            this.dismiss()
        }
    }
}
