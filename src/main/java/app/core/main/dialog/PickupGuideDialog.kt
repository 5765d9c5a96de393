package app.core.main.dialog

import android.content.Context
import app.chat.guide.BaseDialog2
import cn.lannenia.maybe.bean.PickupGuideInfoBean

/** The accost-message guide: a cover, a text and a button that opens its link. */
class PickupGuideDialog(context: Context, private val bean: PickupGuideInfoBean) : BaseDialog2(context)
