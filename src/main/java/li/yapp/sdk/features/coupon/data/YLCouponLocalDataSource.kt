/*
 * Local side of the coupon list, delegating to the coupon manager. It reads every stored coupon,
 * deletes stored coupons by id, and builds a domain coupon from a list entry and a date inside a
 * lazy Single.
 */
package li.yapp.sdk.features.coupon.data

import android.content.Context
import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.data.db.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponManager
import java.util.Date

class YLCouponLocalDataSource(private val context: Context, private val couponManager: YLCouponManager) {

    fun getAllLocalCoupon(): Single<List<YLCoupon>> {
        return couponManager.readAllLocalData()
    }

    fun deletesLocalCouponData(idList: List<String>): Completable {
        Log.d(TAG, "[deletesLocalCouponData] idList=$idList")
        return couponManager.deletesLocalData(idList)
    }

    fun getCoupon(entry: YLCouponJSON.Entry, date: Date): Single<li.yapp.sdk.features.coupon.domain.YLCoupon> {
        Log.d(TAG, "[getCoupon] entry=$entry, date=$date")

        return Single.create<li.yapp.sdk.features.coupon.domain.YLCoupon> { emitter ->
            couponManager.clear()
            val coupon = couponManager.buildCoupon(context, entry, date)
            emitter.onSuccess(coupon)
        }
    }

    companion object {
        private val TAG = YLCouponLocalDataSource::class.java.simpleName
    }
}
