package li.yapp.sdk.event

/**
 * The coupons changed and the screens showing them reload.
 */
class YLReloadCouponFragmentEvent
