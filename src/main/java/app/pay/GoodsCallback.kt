package app.pay

/** Told by [EventBusHelper] whether the order it checked with the server was paid. */
interface GoodsCallback {

    fun onOrderChecked(success: Boolean)
}
