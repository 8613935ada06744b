package shared.support.outline.helpers

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo

/**
 * Resource lookup for the EC detail appearance.
 */
object ResourceLookup {

    /** The resource that [node] refers to, or null when the map has none for it. */
    fun lookupResource(node: AppearanceInfo.Node, resourceMap: Map<Int, AppearanceInfo.Resource>): AppearanceInfo.Resource? =
        resourceMap[node.resourceId]
}
