package li.yapp.sdk.features.coupon.data.db

import li.yapp.sdk.features.coupon.domain.YLCouponManager

/**
 * A coupon's stored use state (table of [YLCoupon_Schema]).
 */
class YLCoupon(
    var couponId: String = "",
    var used: Boolean = false,
    var lastUsedDate: Long = 0,
    var updatedDate: Long = 0,
    var id: Long = 0
) {
    /**
     * The domain coupon of this row, for the given manager; it is marked saved, so not new.
     */
    fun convert(manager: YLCouponManager) =
        li.yapp.sdk.features.coupon.domain.YLCoupon(manager, couponId, used, lastUsedDate, updatedDate, true)
}
