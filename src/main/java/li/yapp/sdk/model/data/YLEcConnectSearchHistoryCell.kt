/*
 * Pairs a history string with a callback; a click passes that same string back to it.
 */
package li.yapp.sdk.model.data

data class YLEcConnectSearchHistoryCell (
    val history: String,
    val callback: Callback
) {
    fun onClickHistory() = callback.inputSearchHistory(history)

    interface Callback {
        fun inputSearchHistory(history: String)
    }
}
