package li.yapp.sdk.features.coupon.domain

/**
 * One information row of a coupon's detail: a title and a description, each with its colour and
 * visibility.
 */
data class YLCouponDetailInformationCell(
    val title: String,
    val titleColor: Int,
    val titleVisibility: Int,
    val description: String,
    val descriptionColor: Int,
    val descriptionVisibility: Int
)
