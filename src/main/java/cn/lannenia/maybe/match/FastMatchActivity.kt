/*
 * Runs the waiting screen for a quick voice or video match, built from an AVMatchBean passed in
 * the launching intent under "fast_match_info". onCreate inflates the binding and calls
 * loadMatchInfo, which either finishes at once when the extra is missing or hands the bean to
 * bindMatchInfo. bindMatchInfo fills the texts, marks the match as MATCHING in MatchManager and
 * sets isVideoMatch. That flag is the shared state later read by onClick and getStatisticsJson to
 * pick between the video and voice event ids. The minimize and cancel buttons end the screen
 * through finishMatch before calling CallStarter, and onDestroy releases MatchManager.
 */
package cn.lannenia.maybe.match

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.im.ring.MatchManager
import app.core.common.ColorParser
import app.core.common.DensityUtil
import app.core.common.Logger
import app.core.common.ParamsBuilder
import app.core.common.stat.EventTracker
import app.avchat.AvChatManager
import app.core.main.call.CallStarter
import app.ui.binding.MatchingBinding
import app.ui.util.dp
import app.ui.util.trackViewEvent
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.AVMatchBean
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject

@Route(path = "/chat/fast_match")
class FastMatchActivity : BaseActivity(), View.OnClickListener {
    lateinit var mBinding: MatchingBinding
    //是否为视频速配
    var isVideoMatch = false //默认为false（语音速配）
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = MatchingBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        loadMatchInfo()
    }

    fun bindMatchInfo(bean: AVMatchBean) {
        mBinding.tvCancelMatch.setOnClickListener(this)
        mBinding.tvMinimize.setOnClickListener(this)
        // The check is case-sensitive and null-tolerant: only exactly "VIDEO" counts as video, and
        // any other value, null included, is treated as voice.
        isVideoMatch = TextUtils.equals(bean.matchType, "VIDEO")
        if (bean.match_title != null) {
            mBinding.tvMatching.text = ColorParser.highlight(this, bean.match_title, R.color.red_ff5e5e)
        }
        // A missing video_info or media_version_type is compared as an empty string rather than
        // throwing.
        val isAgoraEngine = AvChatManager.EngineType.AGORA.value == (bean.video_info?.media_version_type ?: "")
        if (isAgoraEngine) mBinding.ivAppTag.visibility = View.VISIBLE else mBinding.ivAppTag.visibility = View.GONE
        //开始匹配。
        MatchManager.getInstance().setStatus(MatchManager.MatchType.MATCHING)
        // The notice line has three cases, tried in order: a non-empty charge_tip wins over
        // sub_title, sub_title is used only when charge_tip is empty, and the line is hidden when
        // both are absent.
        if (!TextUtils.isEmpty(bean.charge_tip)) {
            mBinding.tvCostNotice.visibility = View.VISIBLE
            // The same VIDEO test picks the type word ("视频" for video, otherwise "语音") that the
            // format string combines with the charge tip.
            val content = getString(
                R.string.match_time_and_coin,
                if (TextUtils.equals(bean.matchType, "VIDEO")) "视频" else "语音",
                bean.charge_tip
            )
            // The list holds only charge_tip, so only that part of the formatted sentence gets the
            // highlight color, not the type word around it.
            val array = ArrayList<String>()
            array.add(bean.charge_tip)
            mBinding.tvCostNotice.text = ColorParser.highlight(this, content, array, R.color.text_color_FFBA11)
        } else if (bean.sub_title != null) {
            mBinding.tvCostNotice.visibility = View.VISIBLE
            mBinding.tvCostNotice.text = ColorParser.highlight(this, bean.sub_title, R.color.red_ff5e5e)
        } else {
            mBinding.tvCostNotice.visibility = View.GONE
        }
        // The reward line needs both a reward_tip object and non-empty text inside it; a tip
        // object with blank text still hides the line.
        if (bean.reward_tip != null && !TextUtils.isEmpty(bean.reward_tip.text)) {
            mBinding.tvReward.visibility = View.VISIBLE
            mBinding.tvReward.text = ColorParser.highlight(this, bean.reward_tip, R.color.red_ff5e5e)
        } else {
            mBinding.tvReward.visibility = View.GONE
        }
        val layoutParams = mBinding.tvCancelMatch.layoutParams as ConstraintLayout.LayoutParams
        // The cancel button is pushed below the status bar plus 16dp. The params are changed in
        // place, which works here because this runs from onCreate, before the first layout pass.
        layoutParams.topMargin = DensityUtil.getStatusBarHeight(this) + 16.dp
        if (isVideoMatch) {
            trackViewEvent(this, -291, 10)
            trackViewEvent(this, -292, 10)
            mBinding.tvMatchMask.setOnClickListener(this)
            // The camera button appears only when the match supports closing the camera. Its label
            // offers the opposite of the starting state: with local video on it reads "close
            // camera", otherwise "open camera".
            mBinding.tvMatchMask.visibility =
                if (bean.isSupportCloseCamera) View.VISIBLE else View.GONE
            mBinding.tvMatchMask.text =
                if (bean.enableLocalVideo) getString(R.string.text_close_camera) else getString(R.string.text_open_camera)
        } else {
            trackViewEvent(this, -294, 10)
            trackViewEvent(this, -295, 10)
            // Voice matches never show the camera button, so its click branch can only be reached
            // on a video match.
            mBinding.tvMatchMask.visibility = View.GONE
        }
    }

    fun loadMatchInfo() {
        val bean = intent.getParcelableExtra<AVMatchBean>("fast_match_info")
        if (bean == null) {
            Logger.log(TAG, "数据异常")
            finish()
        } else {
            bindMatchInfo(bean)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvMatchMask -> {
                // Each tap turns the camera the other way; the label offers the next turn, and the
                // tracked "status" names the turn taken.
                val status = !CallStarter.getInstance().isCameraEnabled
                CallStarter.getInstance().isCameraEnabled = status
                mBinding.tvMatchMask.text =
                    if (status) getString(R.string.text_close_camera) else getString(R.string.text_open_camera)
                val params = ParamsBuilder.create()
                params.put("status", if (!status) getString(R.string.text_close_camera) else getString(R.string.text_open_camera))
                EventTracker.trackClick(
                    this,
                    -2955,
                    10,
                    params.build().toString()
                )
            }
            // For both exit buttons, the click is tracked under the id for the current match type,
            // then finishMatch runs, then the CallStarter call.
            R.id.tvMinimize -> {
                if (isVideoMatch) {
                    trackViewEvent(
                        this,
                        -291,
                        10
                    )
                } else {
                    trackViewEvent(
                        this,
                        -294,
                        10
                    )
                }
                finishMatch()
                CallStarter.getInstance().minimize()
            }
            R.id.tvCancelMatch -> {
                if (isVideoMatch) {
                    trackViewEvent(
                        this,
                        -292,
                        10
                    )
                } else {
                    trackViewEvent(
                        this,
                        -295,
                        10
                    )
                }
                finishMatch()
                // Cancelling goes through CallStarter with argument 1, while minimizing only calls
                // minimize.
                CallStarter.getInstance().cancelMatch(1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // MatchManager is released whenever the screen is destroyed, whichever way it was left.
        MatchManager.getInstance().release()
    }

    override fun isSwipeBackEnabled(): Boolean {
        // The swipe-back gesture is disabled, so it cannot close this screen.
        return false
    }

    override fun getStatisticsJson(): JSONObject {
        // The page statistics use a different event id for video and voice, chosen from
        // isVideoMatch as set by bindMatchInfo.
        return if (isVideoMatch) {
            EventTracker.build(-290, 10)
        } else {
            EventTracker.build(-293, 10)
        }
    }

}
