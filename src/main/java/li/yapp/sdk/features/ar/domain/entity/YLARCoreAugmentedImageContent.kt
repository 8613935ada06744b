package li.yapp.sdk.features.ar.domain.entity

import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink

/**
 * One image to recognise: the movie played over it and the address opened when it is tapped.
 */
data class YLARCoreAugmentedImageContent(
    val imageUrl: String,
    val contentUrl: YLLink?,
    val transitionUrl: String,
    val analytics: YLAnalyticsEvent
)
