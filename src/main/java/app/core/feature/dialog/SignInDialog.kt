package app.core.feature.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.guide.BaseDialog2
import app.chat.guide.CheckInRewardDialog
import app.ui.home.provider.CheckInRecordAdapter
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.SignWrapperBean

/** The daily check-in: the days checked in, each day's reward (a tap shows it) and today's reward. */
class SignInDialog(context: Context) : BaseDialog2(context) {
    init {
        setGravity(Gravity.CENTER)
        // As wide as the screen allows, so the seven days' names and rewards fit in their cells.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_in)
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
    }

    fun show(bean: SignWrapperBean) {
        val result = bean.check_in_result ?: return
        show()
        findViewById<TextView>(R.id.tv_check_in_days).text =
            context.getString(R.string.popup_check_in_days, result.check_in_days)
        findViewById<TextView>(R.id.tv_reward).text = bean.reward_tip
        val adapter = CheckInRecordAdapter(context, result.check_in_records)
        adapter.setOnItemClickListener { position -> CheckInRewardDialog(context).show(result.check_in_records[position]) }
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = GridLayoutManager(context, 7)
        list.adapter = adapter
    }
}
