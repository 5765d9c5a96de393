/*
 * Binds MediaBean items into profile media cells, each showing a network thumbnail under a mask,
 * plus a play badge when the item is a video. The mask is registered as a child click target, so
 * taps reach the adapter's item-child click listener rather than the whole row.
 */
package cn.lannenia.maybe.my

import android.view.View
import android.widget.ImageView
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.MediaBean
import com.chad.library.adapter.base.BaseQuickAdapter

class UserProfileMediaAdapter(data: MutableList<MediaBean>) :
    BaseQuickAdapter<MediaBean, DefaultViewHolder>(R.layout.item_user_profile_media_layout, data) {

    override fun convert(helper: DefaultViewHolder, bean: MediaBean?) {
        // Hides all three views first because view holders are reused, so a bean with a null
        // frame_url leaves an empty cell instead of a stale one.
        helper.setGone(R.id.ivPhoto, false).setGone(R.id.iv_media_mask, false)
            .setGone(R.id.iv_video_tips, false)
        bean?.apply {
            if (null == frame_url) {
                return
            }
            (helper.getView<NetImageView>(R.id.ivPhoto)).loadImage(
                frame_url,
                R.color.colorPass
            )
            helper.setVisible(R.id.ivPhoto, true).setVisible(R.id.iv_media_mask, true)

            val tagView = helper.getView<ImageView>(R.id.iv_video_tips)
            helper.setVisible(R.id.iv_media_mask, true)
            // A resId of 0 means no badge: non-video items hide the tag view, and video items get
            // ic_play.
            val resId = if (isVideo()) {
                R.drawable.ic_play
            } else {
                tagView.visibility = View.GONE
                0
            }

            if (resId != 0) {
                tagView.visibility = View.VISIBLE
                tagView.setImageResource(resId)
            }
            // Registered only for beans that have a frame_url, so empty cells take no mask taps.
            helper.addOnClickListener(R.id.iv_media_mask)
        }
    }
}
