package li.yapp.sdk.features.ebook.domain.entity

/**
 * シリーズ情報
 */
data class YLBookSeriesData(
    val cells: List<YLBookSeriesCell>,
    val title: String?,
    val feedId: String
)
