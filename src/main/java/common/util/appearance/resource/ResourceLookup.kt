package common.util.appearance.resource

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo

/**
 * Resource lookup for the EC search appearance.
 */
object ResourceLookup {

    /** The resource that [node] refers to, or null when the map has none for it. */
    fun findResource(node: AppearanceInfo.Node, resourceMap: Map<Int, AppearanceInfo.Resource>): AppearanceInfo.Resource? =
        resourceMap[node.resourceId]
}
