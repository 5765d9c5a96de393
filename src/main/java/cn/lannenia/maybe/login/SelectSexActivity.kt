/*
 * Collects sex, birthday and college during login and submits them in one user-info update. Sex
 * lives only in the two ImageViews' selected state. birthday and collegeId are filled in by a date
 * dialog and by the school list result. Every change calls refreshJoinButton, which enables
 * joining only when all three are set. Both success and error code 2101 lead to
 * RecordVideoActivity, and this screen then finishes.
 */
package cn.lannenia.maybe.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.SchoolItem
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.dialog.SelectDateDialog
import cn.lannenia.maybe.my.RecordVideoActivity
import app.account.UserSession
import lib.base.app.event.UserInfoEvent
import lib.base.app.listener.DateSelectListener
import lib.base.app.util.DateHelper
import app.chat.setting.SettingItem
import lib.base.app.util.request.UserInfoRequest
import app.common.JSONObjectBuilder
import app.core.common.net.callback.ApiCallback
import app.core.common.net.error.ApiException
import app.core.common.stat.EventTracker
import lib.base.common.time.TimeUtils
import app.core.common.toast.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Calendar

/**
 * 登录时选择性别。
 */
class SelectSexActivity : BaseActivity() {

    /**
     * Null until a date is picked, then stored as yyyyMMdd, for example 1995-01-01 becomes
     * "19950101"; this is the value sent in the request.
     */
    private var birthday: String? = null

    private var collegeItem: SettingItem? = null
    private var birthdayItem: SettingItem? = null
    /**
     * 0 means no college has been chosen yet; it is set from the school picked in
     * onActivityResult.
     */
    private var collegeId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_sex)

        // The tracking event fires on every tap, even when onJoinClicked returns early because
        // input is missing.
        findViewById<TextView>(R.id.tvJoinMaybe).setOnClickListener { onJoinClicked(); onAgreementClicked() }
        bindListeners()
        refreshJoinButton()

        // A stored sex of -1 means none; otherwise the matching view is pre-selected, using 0 for
        // girl and 1 for boy as in getSelectedSex.
        val sex = UserSession.getSex()
        if (sex != -1) {
            selectSexView(findViewById(R.id.ivSexGirl), sex == 0)
            selectSexView(findViewById(R.id.ivSexBoy), sex == 1)
        }
    }

    private fun refreshJoinButton() {
        findViewById<TextView>(R.id.tvJoinMaybe).isEnabled = getSelectedSex() != -1 && !birthday.isNullOrEmpty()
                && collegeId != 0
    }

    private fun onJoinClicked() {
        val sex = getSelectedSex()
        // Shows a hint toast when any required value is missing; no request is sent in that case.
        if (sex == -1 || birthday.isNullOrEmpty() || collegeId == 0) {
            ToastUtil.show(mContext, R.string.select_info_tip)
            return
        }

        // Builds a body such as {"sex":1,"birthday":"19950101","college_id":12}.
        val requestJson = JSONObjectBuilder.build().run {
            put("sex", sex)
            put("birthday", birthday!!)
            put("college_id", collegeId)
            create()
        }.toString()
        UserInfoRequest(mContext, this).updateUserInfo(requestJson, object : ApiCallback<UserInfo?>() {
            override fun onError(error: ApiException?) {
                ToastUtil.show(mContext, "信息设置失败 ${error?.message}")
                // Any error shows a toast. Only code 2101 also posts UserInfoEvent and moves on
                // with the college auth flag set; other errors leave the user on this screen.
                if (error?.code == 2101) {
                    EventBus.getDefault().post(UserInfoEvent())
                    openRecordVideo(showCollegeAuth = true)
                }
            }

            override fun onSuccess(obj: UserInfo?) {
                if (obj != null) UserSession.updateUserInfo(obj)
                // A null response still moves on, with showCollegeAuth false.
                openRecordVideo(obj?.set_college == 1)
            }
        })
    }

    private fun onAgreementClicked() {
        EventTracker.trackEvent(mContext, -302L, 9)
    }

    private fun onPrivacyClicked() {
        EventTracker.trackEvent(mContext, -301L, 9)
    }

    /**
     * Starts at -1, becomes 1 if boy is selected, then 0 if girl is selected; if both were
     * selected, girl wins.
     */
    private fun getSelectedSex(): Int {
        return (-1).let {
            if (findViewById<ImageView>(R.id.ivSexBoy).isSelected) 1 else it
        }.let {
            if (findViewById<ImageView>(R.id.ivSexGirl).isSelected) 0 else it
        }
    }

    private fun openRecordVideo(showCollegeAuth: Boolean) {
        startActivity(Intent(mContext, RecordVideoActivity::class.java).also {
            it.putExtra("from_login", true)
            it.putExtra("show_college_auth", showCollegeAuth)
        })
        // Finishing removes this screen from the back stack, so the user cannot return to it from
        // the recording screen.
        finish()
    }

    /**
     * super is not called, so the back key does nothing here.
     */
    override fun onBackPressed() {
        // 不能后退
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.ivSexBoy).setOnClickListener {
            // Once a stored sex exists, tapping the other option only shows an alert; with no
            // stored sex (-1), either option can be chosen.
            if (UserSession.getSex() == 0) {
                ToastUtil.show(this, R.string.change_sex_alert)
            } else {
                selectSexView(it, true)
                selectSexView(findViewById(R.id.ivSexGirl), false)
                refreshJoinButton()
                onPrivacyClicked()
            }
        }
        findViewById<ImageView>(R.id.ivSexGirl).setOnClickListener {
            if (UserSession.getSex() == 1) {
                ToastUtil.show(this, R.string.change_sex_alert)
            } else {
                selectSexView(it, true)
                selectSexView(findViewById(R.id.ivSexBoy), false)
                refreshJoinButton()
                onPrivacyClicked()
            }
        }

        birthdayItem = SettingItem(findViewById<View>(R.id.layout_birth),
                title = getString(R.string.birthday),
                desc = getString(R.string.user_info_settings_birthday_tip),
                textSize = 16f).also {
            it.setItemClickListener(View.OnClickListener { _ ->
                // 出生日期
                val calendar = Calendar.getInstance().also { cal ->
                    cal.timeInMillis = TimeUtils.parse("1995.01.01", "yyyy.MM.dd")
                }

                SelectDateDialog(mContext).also {
                    it.setYearRange(1940, 2004) // 出生时间1940-2004
                    // Calendar.MONTH counts from 0, so January (0) is passed as 1.
                    it.setSelectedDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1,
                            calendar[Calendar.DAY_OF_MONTH])
                }.also { dateDialog ->
                    dateDialog.setOnDateSelectListener(object: DateSelectListener{
                        override fun onSelect(obj: Any?) {
                            // The dialog returns text like "1995年01月01日"; it is shown as
                            // "1995.01.01" with a date label and stored as "19950101".
                            if (obj is String) {
                                val dateL = TimeUtils.parse(obj, "yyyy年MM月dd日")
                                val dateStr = TimeUtils.format(dateL, "yyyy.MM.dd")
                                birthdayItem?.setValue("$dateStr(${DateHelper.getDateLabel(dateL)})")
                                birthday = TimeUtils.format(dateL, "yyyyMMdd")
                                refreshJoinButton()
                            }
                        }
                    })
                    dateDialog.showDialog()
                }

            })
        }
        collegeItem = SettingItem(findViewById<View>(R.id.layout_college),
                title = getString(R.string.from_college_info),
                desc = getString(R.string.user_info_settings_birthday_tip),
                textSize = 16f)
                .also {
                    it.setItemClickListener(View.OnClickListener {
                        // Request code 100 is the one onActivityResult checks for the school
                        // choice.
                        SchoolListActivity.startForResult(this, 100)
                    })
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A null intent leaves the college unchanged. A missing or non-SchoolItem extra clears
            // the name and resets collegeId to 0, which disables joining.
            100 -> if (data != null) {
                val school = data.getSerializableExtra("school") as? SchoolItem
                collegeItem?.setValue(school?.name ?: "")
                collegeId = school?.id ?: 0
                refreshJoinButton()
            }
        }
    }

    private fun selectSexView(view: View, selected: Boolean) {
        view.isSelected = selected
        // Passing resource 0 removes the background from an unselected view.
        view.setBackgroundResource(if (selected) R.drawable.shape_select_sex_rect else 0)

        // Any view other than the girl view is treated as the boy view and toggles the boy
        // checkmark.
        if (view == findViewById<ImageView>(R.id.ivSexGirl)) {
            // sex girl
            findViewById<ImageView>(R.id.ivGirlSelected).visibility = if (selected) View.VISIBLE
            else View.INVISIBLE
        } else {
            // boy
            findViewById<ImageView>(R.id.ivBoySelected).visibility = if (selected) View.VISIBLE
            else View.INVISIBLE
        }
    }

    override fun getStatisticsJson(): JSONObject {
        return EventTracker.build(-3, 9, "")!!
    }
}
