package app.chat.guide

import android.content.Context
import cn.lannenia.maybe.dialog.BottomDialog
import cn.lannenia.maybe.pool.bean.PoolDataBean
import cn.lannenia.maybe.pool.bean.PoolMember
import cn.lannenia.maybe.pool.bean.PoolTask

/** Bottom sheet of the tasks a pool owner may send a member on; the tapped one goes to the callback. */
class TaskPicker(context: Context) : BottomDialog(context) {

    fun show(poolData: PoolDataBean, member: PoolMember, callback: (task: PoolTask) -> Unit) {
        poolData.tasks.orEmpty().forEach { task -> addItem(task.name) { callback(task) } }
        show()
    }
}
