/*
 * Turns a coupon-detail feed into a domain coupon inside a lazy Single. The coupon manager builds
 * the coupon, and it is then read back by id. A feed lacking id or updated fails the Single before
 * the manager is touched.
 */
package li.yapp.sdk.features.coupon.data

import android.app.Application
import android.util.Log
import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponManager

class YLCouponDetailLocalDataSource(private val application: Application, private val couponManager: YLCouponManager) {

    fun getCoupon(feed: YLCouponDetailJSON.Feed): Single<YLCoupon> {
        Log.d(TAG, "[getCoupon] feed=$feed")

        return Single.create<YLCoupon> { emitter ->
            val id = feed.id
            val updated = feed.updated

            @Suppress("SENSELESS_COMPARISON")
            if (id == null || updated == null) {
                emitter.onError(NullPointerException("feed.id または feed.updated が null"))
                return@create
            }

            // The build comes before the lookup by id, and the coupon is read from the manager,
            // not from this call's return value.
            couponManager.buildCoupon(application, feed, updated)
            val coupon = couponManager.getCoupon(id)
            emitter.onSuccess(coupon)
        }
    }

    companion object {
        private val TAG = YLCouponDetailLocalDataSource::class.java.simpleName
    }
}
