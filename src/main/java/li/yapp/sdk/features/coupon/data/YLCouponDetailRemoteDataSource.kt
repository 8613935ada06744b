/*
 * Wraps the service's coupon-detail calls. The detail layout is fetched as a Single and passed
 * through unchanged. Marking one coupon used turns the HTTP response into a Completable that
 * completes on a successful status and errors otherwise.
 */
package li.yapp.sdk.features.coupon.data

import android.annotation.SuppressLint
import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.model.api.YLService
import retrofit2.Response

class YLCouponDetailRemoteDataSource(private val service: YLService) {

    fun requestLayout(url: String, queryMap: Map<String, String>): Single<YLCouponDetailJSON> {
        Log.d(TAG, "[requestLayout] url=$url, queryMap=$queryMap")
        return service.requestCouponDetailLayout(url, queryMap)
    }

    /**
     * 1つのクーポンのステータスを「使用済み」にする
     */
    @SuppressLint("CheckResult")
    fun useCoupon(couponId: String): Completable {
        // A non-2xx response still arrives here as a value, so success or failure is decided from
        // its status, not from the stream.
        return service.useCoupon(couponId)
            .flatMapCompletable { response: Response<String> ->

                return@flatMapCompletable Completable.create { emitter ->
                    if (response.isSuccessful) {
                        Log.d(TAG, "[useCoupon][success] response.body=${response.body()}")
                        emitter.onComplete()

                    } else {
                        Log.e(TAG, "[useCoupon][error] response.errorBody.string=${response.errorBody()?.string()}")

                        // The error carries the raw response's status message, falling back to an
                        // empty string.
                        val throwable = Exception(response.raw().message ?: "")
                        emitter.onError(throwable)
                    }
                }
            }
    }

    companion object {
        private val TAG = YLCouponDetailRemoteDataSource::class.java.simpleName
    }
}
