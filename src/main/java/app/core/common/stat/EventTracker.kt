package app.core.common.stat

import android.content.Context
import base.Tracker
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

/**
 * The app's own tracking: each click, view or event of a page (pageId) and a part of it
 * (contentId) goes to the analytics SDK as one event with those values.
 */
object EventTracker {

    @JvmStatic
    @JvmOverloads
    fun trackClick(context: Context?, pageId: Number, contentId: Int, args: String? = "") =
        send(context, "click", pageId, contentId, "", args, "")

    @JvmStatic
    fun trackClick(context: Context?, pageId: Number, contentId: Int, target: String?, args: String?, extra: String?) =
        send(context, "click", pageId, contentId, target, args, extra)

    @JvmStatic
    @JvmOverloads
    fun trackView(context: Context?, pageId: Number, contentId: Int, args: String? = "") =
        send(context, "view", pageId, contentId, "", args, "")

    @JvmStatic
    @JvmOverloads
    fun trackEvent(context: Context?, pageId: Number, contentId: Int, args: String? = "") =
        send(context, "event", pageId, contentId, "", args, "")

    @JvmStatic
    fun trackEvent(context: Context?, pageId: Number, contentId: Int, target: String?, args: String?, extra: String?) =
        send(context, "event", pageId, contentId, target, args, extra)

    /** A named event without a page, e.g. "xx_head". */
    @JvmStatic
    fun trackEvent(context: Context?, eventId: String) {
        if (context != null) MobclickAgent.onEvent(context, eventId)
    }

    @JvmStatic
    fun trackJumpFrom(context: Context?, jumpFrom: String?) {
        if (context != null && !jumpFrom.isNullOrEmpty()) MobclickAgent.onEvent(context, "jump_from", jumpFrom)
    }

    @JvmStatic
    fun trackAdClick(context: Context?, adId: Number, contentId: Int) =
        send(context, "ad_click", adId, contentId, "", "", "")

    @JvmStatic
    fun trackAdShow(context: Context?, adId: Number, contentId: Int) =
        send(context, "ad_show", adId, contentId, "", "", "")

    /** host is the page's screen (an activity or fragment); the SDK counts time between start and end. */
    @JvmStatic
    fun trackPageStart(host: Any, pageId: Number, contentId: Int, target: String?, args: String?) {
        MobclickAgent.onPageStart(host.javaClass.simpleName)
        send(contextOf(host), "page_start", pageId, contentId, target, args, "")
    }

    @JvmStatic
    @JvmOverloads
    fun trackPageEnd(host: Any, pageId: Number, contentId: Int, target: String? = "", args: String? = "") {
        MobclickAgent.onPageEnd(host.javaClass.simpleName)
        send(contextOf(host), "page_end", pageId, contentId, target, args, "")
    }

    /** {"page_id": pageId, "content_id": contentId, "args": args} (args left out when empty). */
    @JvmStatic
    @JvmOverloads
    fun build(pageId: Number, contentId: Int, args: String? = ""): JSONObject {
        val json = JSONObject().put("page_id", pageId.toLong()).put("content_id", contentId)
        if (!args.isNullOrEmpty()) json.put("args", args)
        return json
    }

    /** A named tracking event (e.g. "pay_suc") with its page, part and count. */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(context: Context?, eventId: String, pageId: Number, contentId: Int, count: Int,
                   target: String?, args: String?, extra: String? = "") {
        send(context, eventId, pageId, contentId, target, args, extra, count)
    }

    @JvmStatic
    fun onEvent(context: Context?, eventId: String, args: String?, count: Int) {
        if (context == null) return
        MobclickAgent.onEventObject(context, eventId, linkedMapOf<String, Any>("args" to (args ?: ""), "count" to count))
    }

    /** The context of a screen given as a Context, Fragment or Dialog. */
    internal fun contextOf(host: Any): Context? = when (host) {
        is Context -> host
        is androidx.fragment.app.Fragment -> host.context
        is android.app.Dialog -> host.context
        else -> null
    }

    internal fun send(context: Context?, eventId: String, pageId: Number, contentId: Int,
                      target: String?, args: String?, extra: String?, count: Int? = null) {
        if (context == null) return
        val values = LinkedHashMap<String, Any>(Tracker.getInstance().params)
        values["page_id"] = pageId.toLong()
        values["content_id"] = contentId
        if (count != null) values["count"] = count
        if (!target.isNullOrEmpty()) values["target"] = target
        if (!args.isNullOrEmpty()) values["args"] = args
        if (!extra.isNullOrEmpty()) values["extra"] = extra
        MobclickAgent.onEventObject(context, eventId, values)
    }
}
