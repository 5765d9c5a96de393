/*
 * Configures a CommonDialog from the bean: its text as the message and its desc as the confirm
 * label. The cancel button is hidden and the close button shown. The cover is drawn into the icon
 * of the top layout once the content is bound.
 */
package app.core.main.dialog

import android.content.Context
import android.text.TextUtils
import app.chat.guide.CommonDialog
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.PickupGuideInfoBean
import deeplink.DeepLinkHandler
import deeplink.RouterUtils

/** The accost-message guide: a cover, a text and a button ([PickupGuideInfoBean.desc]) that opens its link. */
class PickupGuideDialog(context: Context, private val bean: PickupGuideInfoBean) : CommonDialog(context) {
    init {
        setMessageText(bean.text)
        setConfirmText(bean.desc)
        setCancelVisible(false)
        setCloseVisible(true)
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                // An empty schema does nothing. Otherwise the deep-link handler gets the first
                // try, and the router navigates only when the handler returns false.
                if (!TextUtils.isEmpty(bean.schema) && !DeepLinkHandler.handleUri(bean.schema, null)) {
                    RouterUtils.navigate(bean.schema, null)
                }
            }
        })
    }

    override fun getTopLayoutId(): Int = R.layout.dialog_popup_icon

    override fun onBindContent(container: DialogContent) {
        findViewById<NetImageView>(R.id.iv_icon).loadImage(bean.cover)
    }
}
