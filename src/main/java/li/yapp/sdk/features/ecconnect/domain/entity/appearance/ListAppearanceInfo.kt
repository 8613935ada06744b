/*
 * Builds the product list screen's appearance settings from an appearance tree, whose nodes point
 * to resources by id, plus a global settings object. ListAppearanceInfo.parse checks that the root
 * node's resource is the list root component. It then passes the root's children and the shared
 * resource map to the toolbar, list type and cell parsers, while the header comes from the global
 * settings instead of the tree. Each nested parser finds its parts by the componentName of their
 * resource. A part that is absent falls back to a default-constructed appearance object, so
 * absence alone never fails the whole parse.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color

/**
 * 商品一覧画面の見た目情報
 */
data class ListAppearanceInfo(
    val headerAppearance: HeaderAppearance?,
    val toolBarAppearance: ToolBarAppearance,
    val listTypeAppearance: ListTypeAppearance,
    val cellAppearance: ListCellAppearance
) {
    companion object {
        /**
         * Component name the root node's resource must carry for parse to accept it.
         */
        private const val LIST_APPEARANCE_NAME = "ListViewRoot"

        /**
         * Returns null only when the node has no resource in the map or that resource is not the
         * list root; otherwise every field is filled.
         */
        fun parse(
            node: AppearanceInfo.Node,
            resourceMap: Map<Int, AppearanceInfo.Resource>,
            global: AppearanceInfo.Global
        ): ListAppearanceInfo? {
            val resource = resourceMap[node.resourceId] ?: return null
            if (resource.componentName != LIST_APPEARANCE_NAME) return null

            // The header comes from the global settings, not from the node tree, so it does not
            // depend on node.children.
            val headerAppearance = HeaderAppearance.parse(global)
            val toolBarAppearance = ToolBarAppearance.parse(node.children, resourceMap)
            // Two columns is used when no GridLayout child exists or it has no GridColumn
            // property.
            val listTypeAppearance =
                ListTypeAppearance.parse(node.children, resourceMap) ?: GridLayoutAppearance(2)
            // Searches the same root children again for GridLayout, independently of the list type
            // lookup above.
            val cellAppearance = ListCellAppearance.parse(node.children, resourceMap)

            return ListAppearanceInfo(
                headerAppearance, toolBarAppearance, listTypeAppearance, cellAppearance
            )
        }
    }

    /**
     * Header image and colours, with both colours held as packed ARGB ints from Color.parseColor.
     */
    data class HeaderAppearance(
        val imageUrl: String,
        val foregroundColor: Int, // android.graphics.Color
        val backgroundColor: Int  // android.graphics.Color
    ) {
        companion object {
            /**
             * Color.parseColor throws IllegalArgumentException for a string it cannot read, so a
             * bad global header colour aborts the whole list parse instead of returning null.
             */
            fun parse(global: AppearanceInfo.Global): HeaderAppearance {
                return HeaderAppearance(
                    global.header.image,
                    Color.parseColor(global.header.foregroundColor),
                    Color.parseColor(global.header.backgroundColor),
                )
            }
        }
    }

    /**
     * Toolbar background plus its item count text and two icons, each with its own appearance.
     */
    data class ToolBarAppearance(
        val backgroundAppearance: ContainerAppearanceInfo,
        val itemCountAppearance: TextAppearanceInfo,
        val searchIconAppearance: ImageAppearanceInfo,
        val filterIconAppearance: ImageAppearanceInfo
    ) {
        companion object {
            private const val TOOL_BAR_NAME = "ListViewToolBar"
            private const val ITEM_COUNT_TEXT_NAME = "ListViewItemCountText"
            private const val SEARCH_ICON_NAME = "ListViewSearchIcon"
            private const val FILTER_ICON_NAME = "ListViewFilterIcon"

            fun parse(
                nodes: List<AppearanceInfo.Node>,
                resourceMap: Map<Int, AppearanceInfo.Resource>
            ): ToolBarAppearance {
                // Only the first child whose resource is the toolbar component is used, so the
                // order of the children decides between duplicates.
                val toolBarNode = nodes.firstOrNull {
                    resourceMap[it.resourceId]?.componentName == TOOL_BAR_NAME
                }
                val toolBarResource = toolBarNode?.let { resourceMap[toolBarNode.resourceId] }

                var itemCountResource: AppearanceInfo.Resource? = null
                var searchIconResource: AppearanceInfo.Resource? = null
                var filterIconResource: AppearanceInfo.Resource? = null
                val children = toolBarNode?.children
                // Without a toolbar node the three child resources stay null and fall back to
                // defaults below.
                if (toolBarNode != null && children != null) {
                    // Unlike the firstOrNull lookups, this loop lets a later child with the same
                    // component name overwrite an earlier one.
                    for (node in children) {
                        val resource = resourceMap[node.resourceId]
                        // Children whose resource id is not in the map are skipped. Unknown
                        // component names match no branch and are ignored.
                        when (resource?.componentName ?: continue) {
                            ITEM_COUNT_TEXT_NAME -> itemCountResource = resource
                            SEARCH_ICON_NAME -> searchIconResource = resource
                            FILTER_ICON_NAME -> filterIconResource = resource
                        }
                    }
                }

                // Each missing resource yields a default-constructed appearance, so the toolbar is
                // always returned even for an empty child list.
                return ToolBarAppearance(
                    backgroundAppearance = toolBarResource?.let {
                        ContainerAppearanceInfo.parse(it.properties)
                    } ?: ContainerAppearanceInfo(),
                    itemCountAppearance = itemCountResource?.let {
                        TextAppearanceInfo.parse(it.properties)
                    } ?: TextAppearanceInfo(),
                    searchIconAppearance = searchIconResource?.let {
                        ImageAppearanceInfo.parse(it.properties)
                    } ?: ImageAppearanceInfo(),
                    filterIconAppearance = filterIconResource?.let {
                        ImageAppearanceInfo.parse(it.properties)
                    } ?: ImageAppearanceInfo()
                )
            }
        }
    }

    /**
     * Open base for list layouts, tagged with the component name that produced it.
     */
    open class ListTypeAppearance(val componentName: String) {
        companion object {
            const val GRID_LAYOUT_NAME = "GridLayout"

            /**
             * Returns null when no child resolves to a GridLayout resource or when its GridColumn
             * property is missing.
             */
            fun parse(
                nodes: List<AppearanceInfo.Node>,
                resourceMap: Map<Int, AppearanceInfo.Resource>
            ): ListTypeAppearance? {
                val gridLayoutNode = nodes.firstOrNull {
                    resourceMap[it.resourceId]?.componentName == GRID_LAYOUT_NAME
                }
                // Looks the resource up again by the found node's id. It is non-null here because
                // the firstOrNull predicate already required it.
                val gridLayoutResource = gridLayoutNode?.let { resourceMap[it.resourceId] }

                return gridLayoutResource?.let {
                    // GridLayout is the only layout name mapped to a type.
                    when (it.componentName) {
                        GRID_LAYOUT_NAME -> GridLayoutAppearance.parse(it)
                        else -> null
                    }
                }
            }
        }
    }

    /**
     * Grid layout with a column count taken from the GridColumn property.
     */
    data class GridLayoutAppearance(
        val gridColumn: Int
    ) : ListTypeAppearance(GRID_LAYOUT_NAME) {
        companion object {
            private const val GRID_COLUMN_NAME = "GridColumn"

            /**
             * Uses the first property named GridColumn. For example "3" gives
             * GridLayoutAppearance(3), while a null value gives null. A non-numeric string makes
             * toInt throw NumberFormatException.
             */
            fun parse(resource: AppearanceInfo.Resource): GridLayoutAppearance? {
                return resource.properties.find { it.name == GRID_COLUMN_NAME }
                    ?.value?.toInt()?.let { GridLayoutAppearance(it) }
            }
        }
    }

    /**
     * Defaults give a square thumbnail ratio and default text and container appearances, matching
     * what parse returns when no grid cell is found.
     */
    data class ListCellAppearance(
        val thumbnailRatio: String = "H,1:1",
        val brandNameAppearance: TextAppearanceInfo = TextAppearanceInfo(),
        val nameAppearance: TextAppearanceInfo = TextAppearanceInfo(),
        val priceAppearance: TextAppearanceInfo = TextAppearanceInfo(),
        val stockAppearance: TextAppearanceInfo = TextAppearanceInfo(),
        val arrivalBackgroundAppearance: ContainerAppearanceInfo = ContainerAppearanceInfo(),
        val arrivalTextAppearance: TextAppearanceInfo = TextAppearanceInfo(),
        val saleBackgroundAppearance: ContainerAppearanceInfo = ContainerAppearanceInfo(),
        val saleTextAppearance: TextAppearanceInfo = TextAppearanceInfo(),
    ) {
        companion object {
            private const val GRID_CELL_NAME = "GridCell"
            private const val BRAND_NAME = "BrandName"
            private const val PRODUCT_NAME = "ProductName"
            private const val THUMBNAIL_NAME = "Thumbnail"
            private const val PRICE_NAME = "ProductPrice"
            private const val STOCK_NAME = "ProductStock"
            private const val ARRIVAL_BADGE_NAME = "ListViewNewArrivalBadge"
            private const val SALE_BADGE_NAME = "ListViewSaleBadge"
            private const val ARRIVAL_BADGE_TEXT_NAME = "ListViewNewArrivalBadgeText"
            private const val SALE_BADGE_TEXT_NAME = "ListViewSaleBadgeText"
            private const val ASPECT_RATIO = "AspectRatio"

            /**
             * Walks root children to the first GridLayout, then to its first GridCell, then reads
             * the cell's own children. Badge texts are one level deeper, inside the badge nodes.
             */
            fun parse(
                nodes: List<AppearanceInfo.Node>, resourceMap: Map<Int, AppearanceInfo.Resource>
            ): ListCellAppearance {
                val gridLayoutNode = nodes.firstOrNull {
                    resourceMap[it.resourceId]?.componentName == ListTypeAppearance.GRID_LAYOUT_NAME
                }

                val gridCellNode = gridLayoutNode?.children?.firstOrNull {
                    resourceMap[it.resourceId]?.componentName == GRID_CELL_NAME
                }
                // Without a GridLayout, a GridCell or cell children, every field keeps its
                // default.
                val gridCellChildren = gridCellNode?.children ?: return ListCellAppearance()

                // Locals start at the same defaults as the constructor, so cell parts that are
                // absent keep default appearances.
                var thumbnailAspectRatio = "1:1"
                var brandNameAppearance = TextAppearanceInfo()
                var productNameAppearance = TextAppearanceInfo()
                var priceAppearance = TextAppearanceInfo()
                var stockAppearance = TextAppearanceInfo()

                var arrivalBackgroundAppearance = ContainerAppearanceInfo()
                var arrivalTextNode: AppearanceInfo.Node? = null
                var saleBackgroundAppearance = ContainerAppearanceInfo()
                var saleTextNode: AppearanceInfo.Node? = null

                for (node in gridCellChildren) {
                    // Children without a resource are skipped. For repeated component names the
                    // last one wins.
                    val resource = resourceMap[node.resourceId] ?: continue
                    when (resource.componentName) {
                        THUMBNAIL_NAME -> {
                            // A Thumbnail without an AspectRatio property resets the ratio to 1:1,
                            // even if an earlier Thumbnail child had set it.
                            thumbnailAspectRatio = resource.properties.find {
                                it.name == ASPECT_RATIO
                            }?.value ?: "1:1"
                        }
                        BRAND_NAME -> brandNameAppearance = TextAppearanceInfo.parse(resource.properties)
                        PRODUCT_NAME -> productNameAppearance = TextAppearanceInfo.parse(resource.properties)
                        PRICE_NAME -> priceAppearance = TextAppearanceInfo.parse(resource.properties)
                        STOCK_NAME -> stockAppearance = TextAppearanceInfo.parse(resource.properties)
                        // The badge node is kept so its text child can be searched after the loop.
                        // The container appearance comes from the badge's own resource.
                        ARRIVAL_BADGE_NAME -> {
                            arrivalBackgroundAppearance = ContainerAppearanceInfo.parse(resource.properties)
                            arrivalTextNode = node
                        }
                        SALE_BADGE_NAME -> {
                            saleBackgroundAppearance = ContainerAppearanceInfo.parse(resource.properties)
                            saleTextNode = node
                        }
                    }
                }

                // Badge text is searched only among the badge node's children. Text placed
                // directly in the cell is not used.
                val arrivalAppearance = arrivalTextNode?.children?.firstOrNull {
                    resourceMap[it.resourceId]?.componentName == ARRIVAL_BADGE_TEXT_NAME
                }
                val saleAppearance = saleTextNode?.children?.firstOrNull {
                    resourceMap[it.resourceId]?.componentName == SALE_BADGE_TEXT_NAME
                }

                // The ratio gets an "H," prefix, so an AspectRatio of "3:4" becomes "H,3:4" and a
                // missing one becomes "H,1:1".
                return ListCellAppearance(
                    thumbnailRatio = "H,$thumbnailAspectRatio",
                    brandNameAppearance = brandNameAppearance,
                    nameAppearance = productNameAppearance,
                    priceAppearance = priceAppearance,
                    stockAppearance = stockAppearance,
                    arrivalBackgroundAppearance = arrivalBackgroundAppearance,
                    saleBackgroundAppearance = saleBackgroundAppearance,
                    arrivalTextAppearance = arrivalAppearance?.let {
                        // The text node's resource is looked up again for its properties. If that
                        // lookup fails, the chain falls through to a default TextAppearanceInfo.
                        resourceMap[it.resourceId]?.properties
                    }?.let { TextAppearanceInfo.parse(it) } ?: TextAppearanceInfo(),
                    saleTextAppearance = saleAppearance?.let {
                        resourceMap[it.resourceId]?.properties
                    }?.let { TextAppearanceInfo.parse(it) } ?: TextAppearanceInfo()
                )
            }
        }
    }
}
