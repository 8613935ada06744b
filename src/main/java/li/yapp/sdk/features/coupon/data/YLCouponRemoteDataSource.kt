/*
 * Network side of the coupon list over the shared service: loading the list layout, sending
 * migration requests for coupon usage, and marking one coupon used. Both write calls read the HTTP
 * response themselves. A failed status becomes a stream error, while a successful one yields the
 * request urns or a completion.
 */
package li.yapp.sdk.features.coupon.data

import android.annotation.SuppressLint
import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponMigrateRequest
import li.yapp.sdk.model.api.YLService
import retrofit2.Response

class YLCouponRemoteDataSource(private val service: YLService) {

    fun requestLayout(url: String, queryMap: Map<String, String>): Single<YLCouponJSON> {
        Log.d(TAG, "[requestLayout] url=$url, queryMap=$queryMap")
        return service.requestCouponLayout(url, queryMap)
    }


    /**
     * クーポンデータを共有する
     */
    @SuppressLint("CheckResult")
    fun shareCouponData(requestArray: List<YLCouponMigrateRequest>): Single<List<String>> {
        Log.d(TAG, "[shareCouponData] requestArray=$requestArray")

        // On a successful response the server body is ignored, and the result is the urns of the
        // sent requests in the same order; for example, two requests give their two urns.
        return service.requestMigrateCouponUsage(requestArray)
            .map { response: Response<String> ->
                if (response.isSuccessful) {
                    return@map requestArray.map { it.urn }
                } else {
                    // Throwing inside map makes the Single fail with the raw status message;
                    // unlike useCoupon, no empty-string fallback is applied.
                    throw Exception(response.raw().message)
                }
            }
    }


    /**
     * 1つのクーポンのステータスを「使用済み」にする
     */
    @SuppressLint("CheckResult")
    fun useCoupon(couponId: String): Completable {
        return service.useCoupon(couponId)
            .flatMapCompletable { response: Response<String> ->

                return@flatMapCompletable Completable.create { emitter ->
                    if (response.isSuccessful) {
                        Log.d(TAG, "[useCoupon][success] response.body=${response.body()}")
                        emitter.onComplete()

                    } else {
                        Log.e(TAG, "[useCoupon][error] response.errorBody.string=${response.errorBody()?.string()}")

                        val throwable = Exception(response.raw().message ?: "")
                        emitter.onError(throwable)
                    }
                }
            }
    }

    companion object {
        private val TAG = YLCouponRemoteDataSource::class.java.simpleName
    }
}
