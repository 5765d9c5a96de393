package app.pool.view

import app.core.base.mvp.view.BaseView
import cn.lannenia.maybe.pool.bean.PoolDataBean

/** The fish pool screen as its presenter drives it. */
interface PoolView : BaseView {
    fun bindPoolData(poolData: PoolDataBean)

    /** Rebinds the appellation badge of the row at the adapter position. */
    fun updateAppellation(position: Int)

    /** Rebinds the task label of the row at the adapter position. */
    fun updateTask(position: Int)

    /** Loads the pool again. */
    fun reload()
}
