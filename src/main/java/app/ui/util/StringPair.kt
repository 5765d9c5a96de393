package app.ui.util

/** A text and the value it stands for (a picker's choice). */
class StringPair(val text: CharSequence?, val value: Any?)
