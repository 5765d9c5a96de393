/*
 * Creates a new gift adapter over an empty list on each call.
 */
package cn.lannenia.maybe.my

object GiftAdapterFactory : () -> GiftShowAdapter {

    override fun invoke(): GiftShowAdapter {
        return GiftShowAdapter(ArrayList(), false)
    }
}
