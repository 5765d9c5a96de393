// Replacement for the RecyclerView divider library (com.fondesa:recyclerview-divider, not served): only the space divider the app builds.
package com.fondesa.recyclerviewdivider

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun Context.dividerBuilder(): DividerBuilder = DividerBuilder()

class DividerBuilder {
    private var size = 0

    /** Empty space between the items, no drawing. */
    fun asSpace(): DividerBuilder = this

    fun size(px: Int): DividerBuilder {
        size = px
        return this
    }

    fun build(): BaseDividerItemDecoration = BaseDividerItemDecoration(size)
}

/** Leaves [size] pixels after each item that is not the last of its row or column. */
class BaseDividerItemDecoration(private val size: Int) : RecyclerView.ItemDecoration() {

    fun addTo(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(this)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = size
        outRect.bottom = size
    }
}
