/*
 * Opens the media viewer at the tapped position. Every MediaBean is first converted, in order,
 * into a MediaItemBean, so the viewer gets the whole list and not only the tapped item.
 */
package cn.lannenia.maybe.my

import cn.lannenia.common.bean.MediaItemBean
import cn.lannenia.maybe.bean.MediaBean
import cn.lannenia.maybe.bean.UserProfileBean
import base.core.media.gallery.adapter.listener.MediaClickListener
import app.core.common.stat.EventTracker
import base.core.app.route.Router
import extra.image.viewer.args.MediaViewerArgs

/**
 *   多媒体点击处理
 */

class MediaClickCallback(private val dataList: List<MediaBean>, private val fragment: UserProfileFragment, private val bean: UserProfileBean) : MediaClickListener {

    override fun onItemClick(position: Int) {
        val list = ArrayList<MediaItemBean>()
        for (data in dataList) {
            val photo = data.photoUrl
            // Only videos carry a video URL; photos get an empty string.
            val url = if (data.isVideo) data.videoUrl else ""
            val type = data.resource_type
            val item = MediaItemBean(photo, url, type)
            list.add(item)
        }
        // The view event is tracked only when isSelf2 is false.
        if (!fragment.isSelf2) {
            EventTracker.trackEvent(fragment.mContext, -201, 10)
        }
        // Throws if user_info is null. The position indexes the converted list, which keeps the
        // order of dataList.
        Router.navigate("/setting/media_viewer", MediaViewerArgs.build(list, bean.user_info!!.uid, false, position))
    }
}
