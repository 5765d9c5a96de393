/*
 * A Parcelable page of TrendBean items with a flag for whether more pages follow. writeToParcel
 * writes the flag, then a presence marker for the list, then the size and each item. CREATOR reads
 * them back in exactly that order. A null list and an empty list therefore survive the round trip
 * as different values.
 */
package cn.lannenia.maybe.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * 通用分页数据集合类型
 */
data class PageWrapper(
        val has_next: Boolean,
        val content: List<TrendBean>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (has_next) 1 else 0)
        // The int marker records whether the list is null, so readers can tell null apart from an
        // empty list; two items write 1 (present), 2 (size), then two parcelables.
        if (content != null) {
            parcel.writeInt(1)
            parcel.writeInt(content.size)
            for (c in content) {
                parcel.writeParcelable(c, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PageWrapper> {
        override fun createFromParcel(parcel: Parcel): PageWrapper {
            val hasNext = parcel.readInt() != 0
            // Reads must follow the write order: has_next, presence marker, size, items; a marker
            // of 0 yields null without reading a size.
            val list: MutableList<TrendBean>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<TrendBean>(size)
                var temp = size
                // Counts down from the stored size, so exactly that many items are read; a size of
                // 0 reads none and leaves an empty list.
                while (temp != 0) {
                    list.add(parcel.readParcelable(PageWrapper::class.java.classLoader))
                    temp--
                }
                list
            } else {
                null
            }
            return PageWrapper(hasNext, list)
        }

        override fun newArray(size: Int): Array<PageWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
