/*
 * Converts the drill-down attribute response into a map from section to list items. Sizes go under
 * SIZE and colors under COLOR, in response order, and each item keeps the source id and name.
 */
package li.yapp.sdk.features.ecconnect.data.api

import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo

object ChildQueryParamsMapper {

    fun mapToEntity(
        response: ChildQueryParamsResponse
    ): Map<SearchDrillDownInfo.Section, List<SearchDrillDownInfo.ListItem>> {
        // Both sections are always present in the map, even when a list is empty. Sizes get an
        // empty icon URL and drop their description, while colors pass their image URL through.
        return mapOf(
            SearchDrillDownInfo.Section.SIZE to response.childQueryParams.sizes.map { size ->
                SearchDrillDownInfo.ListItem(
                    itemId = size.id,
                    iconImageUrl = "",
                    title = size.name
                )
            },
            SearchDrillDownInfo.Section.COLOR to response.childQueryParams.colors.map { color ->
                SearchDrillDownInfo.ListItem(
                    itemId = color.id,
                    iconImageUrl = color.imageUrl,
                    title = color.name
                )
            }
        )
    }
}
