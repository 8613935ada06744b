/*
 * Wraps the search history cells, which default to an empty list when none are given.
 */
package li.yapp.sdk.model.data

data class YLEcConnectSearchData (
    val keywords: List<YLEcConnectSearchHistoryCell> = emptyList()
)
