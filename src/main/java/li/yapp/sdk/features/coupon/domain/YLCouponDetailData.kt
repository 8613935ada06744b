package li.yapp.sdk.features.coupon.domain

/**
 * A coupon's detail as it is shown: whether it is a favorite, the coupon's cell, the information
 * rows and the feed's title and id.
 */
data class YLCouponDetailData(
    val isFavorite: Boolean,
    val couponData: YLCouponDetailCell,
    val informationCells: List<YLCouponDetailInformationCell>,
    val title: String,
    val id: String
)
