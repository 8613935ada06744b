package li.yapp.sdk.features.photoframe.domain.entity

/**
 * The photo frame screen's data: its id, screen name and frames.
 */
data class YLPhotoFrameData(
    val id: String,
    val screenName: String?,
    val cells: List<YLPhotoFrameCell>
)
