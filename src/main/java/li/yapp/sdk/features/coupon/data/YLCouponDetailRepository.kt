/*
 * Front for the coupon-detail screen's data. Reloading the layout and marking a coupon used go to
 * the remote source, and building a coupon from a feed goes to the local one; only logging is
 * added.
 */
package li.yapp.sdk.features.coupon.data

import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon

class YLCouponDetailRepository (
    private val remoteDataSource: YLCouponDetailRemoteDataSource,
    private val localDataSource: YLCouponDetailLocalDataSource
) {

    fun useCoupon(couponId: String): Completable {
        return remoteDataSource.useCoupon(couponId)
    }

    fun reloadData(url: String, queryMap: Map<String, String>): Single<YLCouponDetailJSON> {
        Log.d(TAG, "[reloadData] url=$url, queryMap=$queryMap")
        return remoteDataSource.requestLayout(url, queryMap)
    }

    /**
     * The local source fails with NullPointerException when the feed's id or updated is null.
     */
    fun getCoupon(feed: YLCouponDetailJSON.Feed): Single<YLCoupon> {
        Log.d(TAG, "[getCoupon] feed=$feed")
        return localDataSource.getCoupon(feed)
    }

    companion object {
        private val TAG = YLCouponDetailRepository::class.java.simpleName
    }
}
