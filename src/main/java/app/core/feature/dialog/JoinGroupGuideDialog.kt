/*
 * Fills a common dialog with the offered group's name, description and avatar, then shows it. show
 * stores the bean in a field first, because onBindContent loads the avatar from that field rather
 * than taking it as an argument.
 */
package app.core.feature.dialog

import android.content.Context
import android.text.TextUtils
import app.chat.guide.CommonDialog
import app.core.main.dialog.DialogCallback
import app.core.main.dialog.DialogContent
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.R
import cn.lannenia.maybe.bean.JoinGroupGuideBean
import deeplink.RouterUtils

/** Offers the user a family group; the button opens the family's page to join it. */
class JoinGroupGuideDialog(context: Context) : CommonDialog(context) {
    /**
     * Stays null until show runs, so onBindContent passes null to loadImage if the content is
     * bound before show.
     */
    private var bean: JoinGroupGuideBean? = null

    override fun getTopLayoutId(): Int = R.layout.dialog_popup_icon

    override fun onBindContent(container: DialogContent) {
        findViewById<NetImageView>(R.id.iv_icon).loadImage(bean?.group_avatar)
    }

    fun show(bean: JoinGroupGuideBean) {
        this.bean = bean
        setTitleText(bean.group_name)
        setMessageText(bean.desc)
        setCancelText(context.getString(R.string.popup_later))
        // A null or empty btn_text falls back to the built-in join label; any other text is used
        // as given.
        setConfirmText(if (TextUtils.isEmpty(bean.btn_text)) context.getString(R.string.popup_join_group) else bean.btn_text)
        setCallback(object : DialogCallback {
            override fun onConfirm() {
                // Uses the bean passed to this show call, not the field.
                RouterUtils.openGroupDetail(bean.group_id)
            }
        })
        showDialog()
    }
}
