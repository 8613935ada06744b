/*
 * Holds what one product-list screen draws: cart link, count text, total count, cells, and the
 * appearance and search settings for the list.
 */
package li.yapp.sdk.features.ecconnect.presentation.model

import li.yapp.sdk.features.ecconnect.data.api.SearchAppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListAppearanceInfo

/**
 * The appearance may be null, and cartUrl, countText and itemList default to empty.
 */
data class YLEcConnectListData (
    val cartUrl: String = "",
    val countText: String = "",
    val totalCount: Long,
    val itemList: List<YLEcConnectCell> = emptyList(),
    val appearance: ListAppearanceInfo?,
    val screenNameId: String,
    val searchAppearanceResponse: SearchAppearanceResponse,
    val freeWordSearchInfo: AppearanceInfo
)
