package app.chat.guide

/** The text of an option of a picker. */
interface PriceFormatter {
    fun format(data: Any?): String
}
