/*
 * Binds VoiceRoomListBean items into live-room cards. Each card shows a title, a heat line and
 * either a live icon with an animation or a room-type label. Because holders are recycled, every
 * bind first hides the optional views and stops the animation, then shows again only what the
 * current item needs. The card background is a freshly built rounded drawable whose color cycles
 * through five colors by the item's place in the list.
 */
package cn.lannenia.maybe.message.group.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.getColor
import app.ui.util.dp
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.VoiceRoomListBean
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CurrentLiveRoomAdapter(data: List<VoiceRoomListBean?>) :
    BaseQuickAdapter<VoiceRoomListBean?, BaseViewHolder?>(R.layout.item_in_current_live_room, data) {
    val mBgColorList = arrayListOf(
        R.color.text_color_537EFF,
        R.color.text_color_FF9354,
        R.color.color_9354FF,
        R.color.color_36E5F2,
        R.color.color_5AD72B
    )

    override fun convert(holder: BaseViewHolder, item: VoiceRoomListBean?) {
        val liveRoomCs = holder.getView<ConstraintLayout>(R.id.currentLiveRootView)
        val liveRoomTitle = holder.getView<TextView>(R.id.currentLiveTitleTxt)
        val liveRoomHeat = holder.getView<TextView>(R.id.currentLiveHeatTxt)
        val liveRoomType = holder.getView<TextView>(R.id.currentLiveTypeTxt)
        val currentLiveCoverImg = holder.getView<NetImageView>(R.id.currentLiveCoverImg)
        val groupLiveImg = holder.getView<NetImageView>(R.id.groupLiveImg)
        val livingLottie = holder.getView<LottieAnimationView>(R.id.livingLottie)
        // These resets stop a recycled card from keeping the icon, type label or running animation
        // of the item it showed before.
        liveRoomType.visibility = View.GONE
        groupLiveImg.visibility = View.GONE
        livingLottie.visibility = View.GONE
        livingLottie.cancelAnimation()
        item?.apply {
            liveRoomTitle.text = name
            // A null or empty heat_show falls back to the fixed "in live room" string.
            if (heat_show.isNullOrEmpty()) {
                liveRoomHeat.text = mContext.getString(R.string.text_in_live_room)
            } else {
                liveRoomHeat.text = heat_show
            }
            // A non-empty icon_new takes priority over room_type. If it starts with "gif" in any
            // letter case it is loaded as an animated GIF, otherwise as a still image, and the
            // live animation starts.
            if (!icon_new.isNullOrEmpty() && icon_new.toString().length > 0) {
                if (icon_new.toString().lowercase().startsWith("gif")) {
                    groupLiveImg.loadGif(icon_new, 0)
                } else {
                    groupLiveImg.load(icon_new)
                }
                groupLiveImg.visibility = View.VISIBLE
                livingLottie.visibility = View.VISIBLE
                livingLottie.playAnimation()
            } else {
                if (!item?.room_type.isNullOrEmpty() && item?.room_type.toString().length > 0) {
                    liveRoomType.visibility = View.VISIBLE
                    liveRoomType.text = room_type
                }
            }
            //按所在位置循环取背景色
            val drawable = GradientDrawable()
            // The color comes from the item's first matching index in data, wrapped around the
            // five colors. For example, index 7 gives 7 % 5 = 2, the third color.
            val bgColor = mBgColorList.get(data.indexOf(item) % mBgColorList.size)
            drawable.setColor(bgColor.getColor())
            // GradientDrawable reads these as x,y radius pairs for top-left, top-right,
            // bottom-right and bottom-left. So top-left and bottom-right get 45dp, and the other
            // two corners get 10dp.
            val radii = floatArrayOf(
                45.dp.toFloat(), 45.dp
                    .toFloat(), 10.dp.toFloat(), 10.dp
                    .toFloat(), 45.dp.toFloat(), 45.dp
                    .toFloat(), 10.dp.toFloat(), 10.dp.toFloat()
            )
            drawable.cornerRadii = radii
            liveRoomCs.background = drawable
            currentLiveCoverImg.loadWithPlaceholder(item.cover, R.drawable.color_EFF0F4_1AFFFFFF)
        }
    }
}
