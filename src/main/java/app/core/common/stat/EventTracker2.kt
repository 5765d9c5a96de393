package app.core.common.stat

import android.content.Context
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

/**
 * Named tracking events (e.g. "pay_suc") and the page statistics that screens hand to their base class.
 */
object EventTracker2 {

    /** {"page_id": pageId, "content_id": contentId, "args": args} (args left out when empty). */
    @JvmStatic
    @JvmOverloads
    fun build(pageId: Number, contentId: Int, args: String? = ""): JSONObject {
        val json = JSONObject().put("page_id", pageId.toLong()).put("content_id", contentId)
        if (!args.isNullOrEmpty()) json.put("args", args)
        return json
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(context: Context?, eventId: String, pageId: Number, contentId: Int, count: Int,
                   target: String?, args: String?, extra: String? = "") {
        EventTracker.send(context, eventId, pageId, contentId, target, args, extra, count)
    }

    @JvmStatic
    fun onEvent(context: Context?, eventId: String, args: String?, count: Int) {
        if (context == null) return
        MobclickAgent.onEventObject(context, eventId, linkedMapOf<String, Any>("args" to (args ?: ""), "count" to count))
    }
}
