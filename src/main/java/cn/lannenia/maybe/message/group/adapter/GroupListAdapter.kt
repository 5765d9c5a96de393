/*
 * Binds mixed rows of voice rooms and groups, each held in a GroupCombineBean, choosing the branch
 * by isVoiceRoom. Both branches fill the cover, name and description. Both also set the
 * join-button label, give the ETADLayout wrapper a content id and event-argument JSON, and rebuild
 * a row of tag chips through addTag. The constructor's tab value is added to the event arguments
 * of group rows only. Clicks on the whole row and on the join button are registered for the
 * adapter's child-click callback.
 */
package cn.lannenia.maybe.message.group.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.common.ParamsBuilder
import app.core.main.databinding.ItemGroupTagBinding
import app.ui.util.dp
import app.ui.util.parseColorOrDefault
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.common.statistics.ETADLayout
import cn.lannenia.maybe.R
import cn.lannenia.maybe.message.group.bean.GroupCombineBean
import cn.lannenia.maybe.message.group.bean.GroupTagBean
import com.chad.library.adapter.base.BaseQuickAdapter

class GroupListAdapter(val tab: String?) :
    BaseQuickAdapter<GroupCombineBean?, DefaultViewHolder?>(R.layout.item_group_list) {
    override fun convert(holder: DefaultViewHolder, item: GroupCombineBean?) {
        val etADLayout = holder.getView<ETADLayout>(R.id.etADLayout)
        val groupNameTxt = holder.getView<TextView>(R.id.groupNameTxt)
        val groupJoinTxt = holder.getView<TextView>(R.id.groupJoinTxt)
        val groupDeclarationTxt = holder.getView<TextView>(R.id.groupDeclarationTxt)
        val groupCoverImg = holder.getView<NetImageView>(R.id.groupCoverImg)
        val voiceRoomTagImg = holder.getView<ImageView>(R.id.voiceRoomTagImg)
        val voiceRoomLiveCs = holder.getView<ConstraintLayout>(R.id.voiceRoomLiveCs)
        val groupTagsRoot = holder.getView<LinearLayout>(R.id.groupTagsRoot)
        // Both live markers start hidden on each bind, because the group branch shows the live
        // panel only when a voice room is attached.
        voiceRoomTagImg.visibility = View.GONE
        voiceRoomLiveCs.visibility = View.GONE
        // A null item leaves the row with the hidden markers and registers no click targets.
        item?.apply {
            if (isVoiceRoom) {
                voice_room?.apply {
                    // Voice-room rows report the room id to the statistics wrapper, with a fixed
                    // position of "1" in the event arguments.
                    etADLayout.setContentInfo(voice_room_id, 14, 0)
                    val eventTags = ParamsBuilder.create()
                    eventTags.put("position", "1")
                    etADLayout.setEventArgs(
                        "",
                        "",
                        eventTags.build().toString()
                    )
                    voiceRoomTagImg.visibility = View.VISIBLE
                    voiceRoomLiveCs.visibility = View.VISIBLE
                    groupCoverImg.loadWithPlaceholder(cover, R.drawable.color_EFF0F4_1AFFFFFF)
                    groupNameTxt.text = name
                    groupDeclarationTxt.text = room_announcement
                    // A voice-room row always offers "围观" (watch) at full opacity, since there is
                    // no membership or apply state to reflect.
                    groupJoinTxt.text = "围观"
                    groupJoinTxt.alpha = 1f
                    groupTagsRoot.visibility = View.VISIBLE
                    // Old chips are cleared first, otherwise a recycled row would pile the new
                    // tags on top of the previous item's tags.
                    groupTagsRoot.removeAllViews()
                    //添加tag
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        18.dp
                    )
                    params.setMargins(0, 0, 6.dp, 0)
                    tags?.let {
                        for (bean in it) {
                            addTag(bean, groupTagsRoot, params)
                        }
                    }
                }
            } else {
                group?.apply {
                    val eventTags = ParamsBuilder.create()
                    // live_status starts at "0" and is set to "1" below only when the group also
                    // carries a voice room, so the event arguments show whether the group is live.
                    eventTags.put("live_status", "0")
                    if (!tab.isNullOrEmpty()) {
                        eventTags.put("tab", tab)
                    }
                    groupCoverImg.loadWithPlaceholder(group_cover, R.drawable.color_EFF0F4_1AFFFFFF)
                    groupNameTxt.text = group_name
                    groupDeclarationTxt.text = group_declaration
                    // The button label follows a fixed order: a live room gives "围观" (watch),
                    // membership gives "聊天" (chat), an earlier application gives "已申请" (applied)
                    // and dims the button, and otherwise it reads "加入" (join). For example, a
                    // member who also has an application still sees "聊天".
                    if (item.voice_room != null) {
                        eventTags.put("live_status", "1")
                        voiceRoomLiveCs.visibility = View.VISIBLE
                        groupJoinTxt.alpha = 1f
                        groupJoinTxt.text = "围观"
                    } else if (isInGroup) {
                        groupJoinTxt.alpha = 1f
                        groupJoinTxt.text = "聊天"
                    } else if (hasApply()) {
                        groupJoinTxt.alpha = 0.3f
                        groupJoinTxt.text = "已申请"
                    } else {
                        groupJoinTxt.alpha = 1f
                        groupJoinTxt.text = "加入"
                    }
                    // The event arguments are set only after the live check, so they include the
                    // final live_status.
                    etADLayout.setContentInfo(group_id, 14, 0)
                    etADLayout.setEventArgs("", "", eventTags.build().toString())
                    groupTagsRoot.visibility = View.VISIBLE
                    groupTagsRoot.removeAllViews()
                    //添加tag
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        18.dp
                    )
                    params.setMargins(0, 0, 6.dp, 0)
                    group_tags?.let {
                        for (bean in it) {
                            addTag(bean, groupTagsRoot, params)
                        }
                    }
                }
            }
            // Registered on every non-null bind, so a recycled row always reports clicks for the
            // item it now shows.
            holder.addOnClickListener(R.id.etADLayout, R.id.groupJoinTxt)
        }
    }

    /**
     * Adds one chip only when desc is non-empty. Back and font colors are parsed from the bean,
     * falling back to the given color resources when parsing fails. The icon is loaded and shown
     * only for a non-null icon, and the chip is inflated without a parent, then added with the
     * caller's shared params.
     */
    fun addTag(bean: GroupTagBean, layout: LinearLayout, params: LinearLayout.LayoutParams) {
        if (!bean.desc.isNullOrEmpty()) {
            val tagBinding = ItemGroupTagBinding.inflate(LayoutInflater.from(mContext))
            tagBinding.root.setPadding(
                8.dp, 0, 8.dp, 0
            )
            val backDrawable = GradientDrawable()
            backDrawable.setColor(parseColorOrDefault(bean.back_color, R.color.text_color_1AF68E5C))
            backDrawable.cornerRadius = 10.dp.toFloat()
            tagBinding.root.background = backDrawable
            tagBinding.tagDescTxt.setTextColor(parseColorOrDefault(bean.font_color, R.color.text_color_F68E5C))
            tagBinding.tagDescTxt.text = bean.desc
            if (bean.icon != null) {
                tagBinding.tagIconImg.load(bean.icon)
                tagBinding.tagIconImg.visibility = View.VISIBLE
            }
            layout.addView(tagBinding.root, params)
        }
    }

}
