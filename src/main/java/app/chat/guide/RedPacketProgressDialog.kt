/*
 * Shows how many chat messages are counted toward the next red packet, as a progress bar with a
 * count label that slides along it. showRedPacket logs a view event and shows the dialog first, so
 * onCreate has set the layout, then fills the texts and bar from the bean. After layout it moves
 * the label to the filled end of the bar. Unlike the other guide dialogs it is cancelable and only
 * wraps its content height.
 */
package app.chat.guide

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.core.common.stat.EventTracker
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.ChatRedPackageBean

/**
 * 红包进度
 */
class RedPacketProgressDialog(context: Context) : BaseDialog2(context) {
    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
    }

    @SuppressLint("SetTextI18n")
    fun showRedPacket(redPacket: ChatRedPackageBean) {
        EventTracker.trackView(mContext, -141, 5)
        show()
        findViewById<TextView>(R.id.tvDesc).text = redPacket.next_red_pack_tip_msg
        findViewById<TextView>(R.id.tvMsgCount).text = "${redPacket.per_red_pack_msg_cnt}条"
        findViewById<TextView>(R.id.tvMsgProgress).text = "${redPacket.left_msg_cnt}条"
        // The bar's max is the messages per packet and its progress is left_msg_cnt, so both
        // labels and the bar read from the same two counts.
        findViewById<ProgressBar>(R.id.progressbar).max = redPacket.per_red_pack_msg_cnt
        findViewById<ProgressBar>(R.id.progressbar).progress = redPacket.left_msg_cnt
        // Posted so the bar has been laid out and width is no longer 0 when the offset is
        // computed.
        findViewById<ProgressBar>(R.id.progressbar).post {
            // Integer arithmetic: width 300 px, 10 messages per packet and 4 counted gives 300 /
            // 10 = 30, then 30 * 4 = 120 px of offset. Any remainder of the division is dropped
            // before multiplying.
            val translation = (findViewById<ProgressBar>(R.id.progressbar).width / redPacket.per_red_pack_msg_cnt * redPacket.left_msg_cnt).toFloat()
            findViewById<TextView>(R.id.tvMsgProgress).translationX = translation
        }
        // tvChat only closes the dialog; being cancelable, back presses and outside taps close it
        // too.
        findViewById<TextView>(R.id.tvChat).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_red_packet_progress)
        setCancelable(true)
    }


}
