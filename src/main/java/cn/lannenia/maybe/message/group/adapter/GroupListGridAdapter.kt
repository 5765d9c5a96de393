/*
 * Binds grid cells that each show either a voice room or a group into a recycled layout. convert
 * first resets the shared GIF and animation views, then branches on isVoiceRoom and fills the
 * cover, name and exposure-tracking data from the chosen sub-bean. It then rebuilds the tag strip
 * through addTagView. The constructor's tab reaches only the tracking params of plain groups.
 */
package cn.lannenia.maybe.message.group.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.core.common.ParamsBuilder
import app.core.main.databinding.ItemGroupTagBinding
import app.ui.util.*

import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.common.statistics.ETADLayout
import cn.lannenia.maybe.R
import cn.lannenia.maybe.message.group.bean.GroupCombineBean
import cn.lannenia.maybe.message.group.bean.GroupTagBean

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 功能描述: 群列表
 */
class GroupListGridAdapter(private val tab: String?) : BaseQuickAdapter<GroupCombineBean, DefaultViewHolder>(R.layout.item_group_list_wrap_grid) {

    override fun convert(holder: DefaultViewHolder, item: GroupCombineBean?) {
        val root = holder.getView<ETADLayout>(R.id.item_root)
        val groupName = holder.getView<TextView>(R.id.group_name_txt)
        val groupCover = holder.getView<NetImageView>(R.id.group_cover_img)
        val gifCover = holder.getView<NetImageView>(R.id.gif_cover_img)
        val livingLottie = holder.getView<LottieAnimationView>(R.id.living_lottie)
        val housesPhotoStyleRoot = holder.getView<LinearLayout>(R.id.houses_photo_style_root)
        // These views start hidden because a reused holder may still show the icon and animation
        // of a voice room it bound earlier. Only a voice room with a non-empty icon_new turns them
        // back on.
        gifCover.visibility = View.GONE
        livingLottie.visibility = View.GONE
        livingLottie.c()
        item?.run {
            if (item.isVoiceRoom) {
                item.voice_room?.run {
                    root.setETAData(voice_room_id, 14, 0)
                    //曝光埋点
                    val structure = ParamsBuilder.builder()
                    // Voice rooms always report position "1" and, unlike groups, get no
                    // live_status or tab.
                    structure.addParam("position", "1")
                    root.setETADDTData("", "", structure.build().toString())

                    // Loaded at once, as in the group branch.
                    groupCover.loadWithPlaceholder(cover, R.drawable.default_live_img)
                    groupName.text = name
                    if (!icon_new.isNullOrEmpty()) {
                        // The suffix check ignores case: "x.GIF" lowercases to "x.gif" and goes
                        // through loadGif, while "x.png" goes through load.
                        if (icon_new!!.toLowerCase().endsWith("gif")) {
                            gifCover.loadGif(icon_new, 0)
                        } else {
                            gifCover.load(icon_new)
                        }
                        gifCover.visibility = View.VISIBLE
                        livingLottie.visibility = View.VISIBLE
                        livingLottie.i()
                    }
                    // Cleared first because the holder keeps the previous row's tag views, so tags
                    // would otherwise pile up on every rebind.
                    housesPhotoStyleRoot.removeAllViews()
                    // One params object serves every tag in the row: wrap-content width, 18dp
                    // height and a 6dp right margin between tags.
                    val lParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(18))
                    lParam.setMargins(0, 0, dp2px(6), 0)
                    tags?.forEach { addTagView(it, housesPhotoStyleRoot, lParam) }
                }
            } else {
                item.group?.run {
                    //曝光埋点
                    val builder = ParamsBuilder.builder()
                    builder.addParam("live_status", "0")
                    // tab is added only when it is non-null and non-empty, so a null tab yields
                    // params holding just live_status.
                    if (!tab.isNullOrEmpty()) {
                        builder.addParam("tab", tab)
                    }

                    groupCover.loadWithPlaceholder(group_cover, R.drawable.default_live_img)
                    groupName.text = group_name
                    root.setETAData(group_id, 14, 0)
                    root.setETADDTData("", "", builder.build().toString())
                    housesPhotoStyleRoot.removeAllViews()
                    val lParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(18))
                    lParam.setMargins(0, 0, dp2px(6), 0)
                    group_tags?.forEach { addTagView(it, housesPhotoStyleRoot, lParam) }
                }
            }
            // Makes item_root a child-click target for the adapter's item-child click listener. It
            // runs in both branches, even when the chosen sub-bean is null.
            holder.addOnClickListener(R.id.item_root)
        }
    }

    /**
     * Inflates one rounded chip per bean and appends it to parent, doing nothing when desc is null
     * or empty. Colours come from the bean's strings, with pink and white passed as defaults.
     */
    fun addTagView(bean: GroupTagBean, parent: LinearLayout, params: LinearLayout.LayoutParams) {
        if (!bean.desc.isNullOrEmpty()) {
            val binding = ItemGroupTagBinding.inflate(LayoutInflater.from(mContext))
            binding.root.setPadding(dp2px(8), 0, dp2px(8), 0)
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(parseColorOrDefault(bean.back_color, R.color.pink))
            gradientDrawable.cornerRadius = dp2px(10).toFloat()
            binding.root.background = gradientDrawable
            binding.tagDescTxt.setTextColor(parseColorOrDefault(bean.font_color, R.color.white))
            binding.tagDescTxt.text = bean.desc
            // Each chip is freshly inflated, so the icon is loaded and shown only when the bean
            // supplies a non-null one.
            if (bean.icon != null) {
                binding.tagIconImg.load(bean.icon)
                binding.tagIconImg.visibility = View.VISIBLE
            }
            parent.addView(binding.root, params)
        }
    }

}
