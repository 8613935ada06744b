/*
 * Publishes a reload-coupon event on the shared reloadAdvanceCoupon channel, as a suspend call,
 * each time it is invoked.
 */
package li.yapp.sdk.config

import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLReloadCouponFragmentEvent

internal class RedirectReloadCouponLambda {
    suspend operator fun invoke() {
        /**
         * クーポンを更新するイベントを通知する。
         */
        EventSingleton.reloadAdvanceCoupon.produceEvent(YLReloadCouponFragmentEvent())
    }
}
