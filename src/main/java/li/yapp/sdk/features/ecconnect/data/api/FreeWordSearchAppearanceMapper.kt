/*
 * Builds the free-word search screen's appearance from a layout tree and a resource map keyed by
 * resource id. The root node's direct children are classified by their resource's componentName
 * into a search-input cell and a history cell, and the root's own properties give the background
 * color. Each cell's children are classified the same way, and the matched resources' property
 * lists go to the parse helpers, whose fields are copied into Search and History. The history row
 * is searched one level deeper for its name text and icon. A missing piece falls back to an empty
 * property list, or to a default-constructed Search or History.
 */
package li.yapp.sdk.features.ecconnect.data.api

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ContainerAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ImageAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListBorderAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.TextAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.EditTextAppearanceInfo

object FreeWordSearchAppearanceMapper {

    @Suppress("NestedBlockDepth", "CyclomaticComplexMethod")
    fun mapToEntity(info: AppearanceInfo): FreeWordSearchAppearance {
        // Filled by the scan below. When several children share a component name, the last one
        // wins. A child whose resourceId has no entry in resourceMap falls into the else branch
        // and is skipped.
        var searchInputCell: AppearanceInfo.Node? = null
        var searchHistoryCell: AppearanceInfo.Node? = null

        info.layout.node.children.forEach { child ->
            val resource = info.resourceMap[child.resourceId]
            when (resource?.componentName) {
                "SearchFreewordViewSearch" -> {
                    searchInputCell = child
                }

                "SearchFreewordViewHistory" -> {
                    searchHistoryCell = child
                }

                else -> {
                    // 無視
                }
            }
        }

        // A missing root resource yields an empty list, so ContainerAppearanceInfo.parse still
        // runs and background is always built.
        val rootProperties = (info.resourceMap[info.layout.node.resourceId]?.properties ?: emptyList())
        val containerAppearance = ContainerAppearanceInfo.parse(rootProperties)
        val background = FreeWordSearchAppearance.Background(containerAppearance.backgroundColor)

        // Without an input cell, this block is skipped and Search() with its default arguments is
        // used.
        val search = searchInputCell?.let {
            var backIconResource: AppearanceInfo.Resource? = null
            var searchTextBoxResource: AppearanceInfo.Resource? = null
            var deleteIconResource: AppearanceInfo.Resource? = null
            var cancelTextResource: AppearanceInfo.Resource? = null
            var searchInputTextResource: AppearanceInfo.Resource? = null

            // backIconNode is each child of the input cell, not only the icon. The five component
            // names route resources into their slots, with the last match winning.
            it.children.forEach { backIconNode ->
                val resource = info.resourceMap[backIconNode.resourceId]
                when (resource?.componentName) {
                    "SearchFreewordViewSearchIcon" -> {
                        backIconResource = resource
                    }

                    "SearchFreewordViewSearchTextBox" -> {
                        searchTextBoxResource = resource
                    }

                    "SearchFreewordViewSearchDeleteIcon" -> {
                        deleteIconResource = resource
                    }

                    "SearchFreewordViewSearchCancelText" -> {
                        cancelTextResource = resource
                    }

                    "SearchFreewordViewSearchInputText" -> {
                        searchInputTextResource = resource
                    }

                    else -> {
                        // 無視
                    }
                }
            }

            // An absent slot parses an empty property list. The SearchFreewordViewSearchIcon
            // resource feeds searchIconColor, and the input text resource supplies both the
            // typed-text and the placeholder styling.
            val backIco = ImageAppearanceInfo.parse(backIconResource?.properties ?: emptyList())
            val searchBox = ContainerAppearanceInfo.parse(searchTextBoxResource?.properties ?: emptyList())
            val delIco = ImageAppearanceInfo.parse(deleteIconResource?.properties ?: emptyList())
            val cancel = TextAppearanceInfo.parse(cancelTextResource?.properties ?: emptyList())
            val search = EditTextAppearanceInfo.parse(searchInputTextResource?.properties ?: emptyList())

            FreeWordSearchAppearance.Search(
                boxBackgroundColor = searchBox.backgroundColor,
                searchIconColor = backIco.color,
                searchTextColor = search.fontColor,
                searchTextStyle = search.fontStyle,
                searchTextSize = search.fontSize,
                placeholderTextColor = search.placeholderFontColor,
                placeholderTextStyle = search.placeholderFontStyle,
                placeholderTextSize = search.placeholderFontSize,
                deleteIconColor = delIco.color,
                cancelTextColor = cancel.fontColor
            )
        } ?: FreeWordSearchAppearance.Search()

        // This follows the same pattern as the search cell. When no history cell exists, History()
        // defaults are used.
        val history = searchHistoryCell?.let {
            var titleCellResource: AppearanceInfo.Resource? = null
            var rowResource: AppearanceInfo.Resource? = null
            var rowItemTextResource: AppearanceInfo.Resource? = null
            var rowItemImageResource: AppearanceInfo.Resource? = null

            // The row is kept as a node, not only as a resource, because its text and icon live in
            // its children and are scanned in a second pass below.
            var rowItemNode: AppearanceInfo.Node? = null

            it.children.forEach { historyCell ->
                val resource = info.resourceMap[historyCell.resourceId]
                when (resource?.componentName) {
                    "SearchFreewordViewHistoryTitle" -> {
                        titleCellResource = resource
                    }

                    "SearchFreewordViewHistoryItemRow" -> {
                        rowItemNode = historyCell
                        rowResource = resource
                    }

                    else -> {
                        // 無視
                    }
                }
            }

            val title = TextAppearanceInfo.parse(titleCellResource?.properties ?: emptyList())
            val row = ListBorderAppearanceInfo.parse(rowResource?.properties ?: emptyList())

            // This second level runs only if a SearchFreewordViewHistoryItemRow child was found.
            // Its children supply the item name and icon resources, with the last match winning.
            rowItemNode?.children?.forEach { child ->
                val resource = info.resourceMap[child.resourceId]
                when (resource?.componentName) {
                    "SearchFreewordViewHistoryItemName" -> {
                        rowItemTextResource = resource
                    }

                    "SearchFreewordViewHistoryItemIcon" -> {
                        rowItemImageResource = resource
                    }

                    else -> {
                        // 無視
                    }
                }
            }

            val rowItemText = TextAppearanceInfo.parse(rowItemTextResource?.properties ?: emptyList())
            val rowItemImage = ImageAppearanceInfo.parse(rowItemImageResource?.properties ?: emptyList())

            // The divider height and color come from the row's border properties rather than from
            // a separate component, and the arrow icon color comes from the item icon resource.
            FreeWordSearchAppearance.History(
                labelColor = title.fontColor,
                dividerHeight = row.borderWidth,
                dividerColor = row.borderColor,
                textColor = rowItemText.fontColor,
                arrowIconColor = rowItemImage.color
            )
        } ?: FreeWordSearchAppearance.History()

        // The arguments are positional, so the order background, search, history must match the
        // FreeWordSearchAppearance constructor.
        return FreeWordSearchAppearance(
            background,
            search,
            history
        )
    }
}
