/*
 * Handles the price-warning dialog. Confirm opens the option's warn_dialog_schema through
 * RouterUtils when it is not blank, and cancel and toggle do nothing.
 */
package app.chat.setting

import app.core.main.dialog.DialogCallback
import app.chat.guide.DialogHolder
import cn.lannenia.maybe.bean.PriceOption
import deeplink.RouterUtils

class PriceWarnListener(private val option: PriceOption) : DialogCallback {
    override fun onConfirm(result: Any?) {
        if (!option.warn_dialog_schema.isNullOrBlank()) {
            RouterUtils.openUrl(option.warn_dialog_schema)
        }
    }

    override fun onCancel(dh: DialogHolder) {
    }

    override fun onToggle(check: Boolean) {
    }
}
