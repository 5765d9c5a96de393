/*
 * Binds emoticon entries to dialog items by loading each icon and name. The name colour depends on
 * the scene: white for the video chat scene and color_333333 otherwise. In the second case, each
 * bind also sends a tracking event carrying the emoticon name.
 */
package com.example.work.adapter

import android.widget.TextView
import app.core.common.ParamsBuilder
import app.core.common.stat.EventTracker
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.bean.EmoticonBean
import cn.lannenia.common.image.NetImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.lannenia.maybe.R

class EmotionListAdapter(data: List<EmoticonBean>, private val scene: String) :
    BaseQuickAdapter<EmoticonBean, DefaultViewHolder>(R.layout.item_emotion_dialog, data) {

    override fun convert(helper: DefaultViewHolder, item: EmoticonBean?) {
        val emotionIv = helper.getView<NetImageView>(R.id.emotion_iv)
        val emotionNameTv= helper.getView<TextView>(R.id.emotion_name_txt)
        // A null item leaves the recycled views as the previous binding left them.
        item?.let {
            emotionIv.loadImage(it.icon_url, R.drawable.img_loading_placeholder)
            emotionNameTv.text = item.name

            //处理语聊房和视频房背景文字颜色不一样场景
            if ("CHAT_VIDEO" == scene) {
                emotionNameTv.setTextColor(mContext.resources.getColor(R.color.white))
            } else {
                emotionNameTv.setTextColor(mContext.resources.getColor(R.color.color_333333));
                // This fires every time a non-video item is bound, so scrolling an item back into
                // view reports it again. The name goes in as a JSON parameter string.
                EventTracker.trackEvent(
                    mContext,
                    -1231,
                    13,
                    ParamsBuilder.create().apply {
                        put("name", it.name)
                    }.build().toString()
                )
            }

        }

    }

}
