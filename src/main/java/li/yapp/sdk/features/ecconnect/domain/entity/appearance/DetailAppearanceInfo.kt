/*
 * DetailAppearanceInfo builds a tree that mirrors the layout's node tree, pairing each node with
 * the resource that ResourceLookup finds for it in the resource map. parse first checks that the
 * root node's resource has the DetailViewRoot component name. If it does not, parse returns null.
 * Otherwise it converts the child nodes recursively through parseChildren.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import shared.support.outline.helpers.ResourceLookup

data class DetailAppearanceInfo(
    val resource: AppearanceInfo.Resource,
    val children: List<DetailAppearanceInfo>,
) {
    companion object {

        // Resource名
        private const val DETAIL_APPEARANCE_NAME = "DetailViewRoot"
        const val HEADER_APPEARANCE_NAME = "DetailViewHeader"
        const val CAROUSEL_APPEARANCE_NAME = "Carousel"
        const val BRAND_APPEARANCE_NAME = "BrandName"
        const val NAME_APPEARANCE_NAME = "ProductName"
        const val PRICE_APPEARANCE_NAME = "ProductPrice"
        const val STOCK_APPEARANCE_NAME = "ProductStock"
        const val COLOR_APPEARANCE_NAME = "ProductColor"
        const val SIZE_APPEARANCE_NAME = "ProductSize"
        const val STRUCTURE_APPEARANCE_NAME = "Structure"
        const val HORIZONTAL_APPEARANCE_NAME = "HorizontalStructure"
        const val DESCRIPTION_APPEARANCE_NAME = "Description"
        const val SHARE_APPEARANCE_NAME = "Share"
        const val SIZE_DESCRIPTION_APPEARANCE_NAME = "SizeDescription"
        const val CAUTION_APPEARANCE_NAME = "Caution"

        /**
         * parseChildren recurses once per tree level. If a node's lookup fails it returns null,
         * and the caller's mapNotNull drops it, so the whole subtree under that node is lost, not
         * just the node itself.
         */
        private fun parseChildren(
            node: AppearanceInfo.Node,
            resourceMap: Map<Int, AppearanceInfo.Resource>
        ): DetailAppearanceInfo? {
            val resource = ResourceLookup.lookupResource(node, resourceMap)
                ?: return null
            val children = node.children.mapNotNull {
                parseChildren(
                    node = it,
                    resourceMap = resourceMap
                )
            }
            return DetailAppearanceInfo(
                resource = resource,
                children = children
            )
        }

        /**
         * parse returns null both when the root lookup fails (null?.componentName is null) and
         * when the component name differs from DetailViewRoot.
         */
        fun parse(detailAppearance: AppearanceInfo): DetailAppearanceInfo? {
            val resourceMap = detailAppearance.resourceMap
            val node = detailAppearance.layout.node
            val resource = ResourceLookup.lookupResource(node, resourceMap)
            // The constant is non-null, so passing this check means resource is non-null, and it
            // can be used below without a null check.
            if (resource?.componentName != DETAIL_APPEARANCE_NAME) return null
            val children = node.children.mapNotNull {
                parseChildren(
                    node = it,
                    resourceMap = resourceMap
                )
            }
            return DetailAppearanceInfo(
                resource = resource,
                children = children
            )
        }
    }
}
