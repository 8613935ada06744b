/*
 * Coupon-list repository that routes each call to a single source. Layout reload, usage migration
 * and marking a coupon used go to the remote source. Deletion, reading stored coupons and building
 * a coupon from an entry go to the local one. It adds only logging, with no caching or combining
 * of results.
 */
package li.yapp.sdk.features.coupon.data

import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponMigrateRequest
import li.yapp.sdk.features.coupon.data.db.YLCoupon
import java.util.Date

class YLCouponRepository(
    private val remoteDataSource: YLCouponRemoteDataSource,
    private val localDataSource: YLCouponLocalDataSource
) {

    fun shareCouponData(requestArray: List<YLCouponMigrateRequest>): Single<List<String>> {
        Log.d(TAG, "[shareCouponData] requestArray=$requestArray")
        return remoteDataSource.shareCouponData(requestArray)
    }

    /**
     * Only stored local data is removed; no server call is made for these ids.
     */
    fun deletesCouponData(idList: List<String>): Completable {
        Log.d(TAG, "[deletesCouponData] idList=$idList")
        return localDataSource.deletesLocalCouponData(idList)
    }

    fun useCoupon(couponId: String): Completable {
        return remoteDataSource.useCoupon(couponId)
    }

    fun reloadData(url: String, queryMap: Map<String, String>): Single<YLCouponJSON> {
        Log.d(TAG, "[reloadData] url=$url, queryMap=$queryMap")
        return remoteDataSource.requestLayout(url, queryMap)
    }

    /**
     * Each call clears the local coupon manager before building.
     */
    fun getCoupon(entry: YLCouponJSON.Entry, date: Date): Single<li.yapp.sdk.features.coupon.domain.YLCoupon> {
        Log.d(TAG, "[getCoupon] entry=$entry, date=$date")
        return localDataSource.getCoupon(entry, date)
    }

    fun getAllLocalCoupon(): Single<List<YLCoupon>> {
        return localDataSource.getAllLocalCoupon()
    }

    companion object {
        private val TAG = YLCouponRepository::class.java.simpleName
    }
}
