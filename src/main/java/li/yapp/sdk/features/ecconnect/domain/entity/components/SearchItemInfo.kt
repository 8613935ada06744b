/*
 * Bundles the search-top appearance with optional info for each search facet (category, brand,
 * size, color, price, sale toggle, sort); any facet not passed stays null.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance

data class SearchItemInfo(
    val appearance: SearchTopAppearance,
    val category: SearchDrillDownInfo? = null,
    val brand: SearchDrillDownInfo? = null,
    val size: SearchDrillDownInfo? = null,
    val color: SearchDrillDownInfo? = null,
    val price: SearchPriceInfo? = null,
    val toggle: SearchSaleInfo? = null,
    val sort: SearchSortInfo? = null,
)
