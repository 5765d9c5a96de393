/*
 * Shows a car's SVGA animation in a plain Dialog. show first closes any earlier dialog, then opens
 * a new one holding an SVGAImageView, parses the bean's URL and starts the animation once parsing
 * completes. The dialog field is the state that show and release share.
 */
package effect.anim.svga

import android.app.Dialog
import android.content.Context
import cn.lannenia.common.bean.SVGADialogBean
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.net.URL

/** Plays a car's SVGA animation in a dialog over the screen; one dialog at a time. */
class GarageHelper(private val context: Context) {
    private var dialog: Dialog? = null

    fun show(bean: SVGADialogBean) {
        // Dismisses the previous dialog first, so at most one is kept.
        release()
        val url = try {
            URL(bean.url)
        } catch (e: MalformedURLException) {
            // A malformed URL returns before any dialog is made.
            return
        }
        val view = SVGAImageView(context, null)
        val shown = Dialog(context).apply {
            setContentView(view)
            setOnDismissListener { view.stopAnimation() }
        }
        dialog = shown
        shown.show()
        SVGAParser(context).parse(url, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view.setVideoItem(videoItem)
                view.startAnimation()
            }

            override fun onError() {
                // A failed parse closes the dialog, and the dismiss listener then stops the view
                // as well.
                shown.dismiss()
            }
        })
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
