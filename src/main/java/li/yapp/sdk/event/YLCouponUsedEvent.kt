package li.yapp.sdk.event

import li.yapp.sdk.features.coupon.domain.YLCoupon

/**
 * A coupon was used; the lists showing it mark it used.
 */
class YLCouponUsedEvent(val coupon: YLCoupon)
