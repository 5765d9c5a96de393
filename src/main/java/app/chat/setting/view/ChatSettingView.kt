package app.chat.setting.view

import app.core.base.mvp.view.BaseView
import cn.lannenia.maybe.bean.ChatSettingBean
import cn.lannenia.maybe.bean.ChatSettingItemWrapperBean

/** The chat settings screen as its presenter drives it. */
interface ChatSettingView : BaseView {
    fun bindSettings(bean: ChatSettingBean?)

    fun showList(list: List<ChatSettingItemWrapperBean>)

    fun showEmpty()

    fun addBeautyItem()
}
