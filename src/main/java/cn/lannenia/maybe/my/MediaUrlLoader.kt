/*
 * Runnable that loads the media item's urlPath into the given bordered image view when it runs.
 */
package cn.lannenia.maybe.my

import cn.lannenia.maybe.bean.MediaBean
import cn.lannenia.maybe.view.BorderNetImageView

/**
 *  动态图片地址加载
 */

class MediaUrlLoader(private val imageView: BorderNetImageView, private val data: MediaBean) : Runnable {

    override fun run() {
        val photoUrl = data.urlPath
        imageView.loadUrl(photoUrl)
    }
}
