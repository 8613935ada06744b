package li.yapp.sdk.features.coupon.domain

/**
 * A coupon list as it is shown: its cells and the feed's title and id.
 */
data class YLCouponData(
    val cells: List<YLCouponCell>,
    val title: String?,
    val id: String?
)
