package li.yapp.sdk.features.ar.domain.entity

/**
 * The AR screen's data: its id, screen name and the images to recognise.
 */
data class YLARCoreAugmentedImageData(
    val id: String,
    val screenName: String?,
    val contents: List<YLARCoreAugmentedImageContent>
)
