package li.yapp.sdk.extension

/**
 * The string cut to at most [maxLength] characters, the last of them an ellipsis when it was cut.
 */
fun String.ellipsize(maxLength: Int): String =
    if (length <= maxLength) this else take(maxLength - 1) + "\u2026"
