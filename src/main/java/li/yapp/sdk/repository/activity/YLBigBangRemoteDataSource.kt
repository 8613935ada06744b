/*
 * Wraps YLService calls for the device id, tab bar and bootstrap endpoints. Only the device id
 * request adds behavior of its own. An HTTP 409 makes it resend the same headers plus an X-UUID
 * header from defaultManager.getUUID(true), and it keeps doing so for as long as the server
 * answers 409. Every other error is passed on unchanged.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import retrofit2.HttpException

/**
 * BigBangのリモートデータソース
 */
class YLBigBangRemoteDataSource(
        private val service: YLService,
        private val defaultManager: YLDefaultManager
) {
    companion object {
        /**
         * BigBangのクラス用：ログタグ
         */
        private val logTag = YLBigBangRemoteDataSource::class.java.simpleName
    }

    /**
     * ApplicationデバイスIDのリクエスト
     * @param headerMap: ヘッダーマップ
     * @return: リクエスト結果 409の場合はX-UUIDを付けて再リクエストする
     */
    fun requestApplicationDeviceId(headerMap: Map<String, String>): Observable<YLBigBangJSON> {
        // onErrorResumeNext replaces the failed stream with the retry stream, so subscribers
        // receive a successful retry as if the first call had succeeded.
        return service.requestBigBang(headerMap)
                .onErrorResumeNext(Function<Throwable, Observable<YLBigBangJSON>> { throwable ->
                    when (throwable) {
                        // HTTPエラーの場合
                        is HttpException -> {
                            return@Function when (throwable.code()) {
                                // For example, headers {A=1} answered with 409 are resent as {A=1,
                                // X-UUID=<getUUID(true)>}. The retry runs through this same
                                // handler.
                                409 -> {
                                    // Copying leaves the caller's map untouched. An X-UUID key
                                    // already in headerMap is overwritten.
                                    val mutableMap = headerMap.toMutableMap()
                                    mutableMap["X-UUID"] = defaultManager.getUUID(true)

                                    // BigBangの再リクエスト
                                    requestApplicationDeviceId(mutableMap)
                                }

                                // それ以外であれば例外投げつつ終了
                                else -> Observable.error(throwable)
                            }
                        }

                        else -> Observable.error(throwable)
                    }
                })
    }

    /**
     * TABBARのリクエスト
     * @param queryMap: クエリマップ
     * @return: リクエスト結果
     */
    fun requestTabBar(queryMap:Map<String, String>) : Single<YLTabbarJSON> {
        // Passed through unchanged, so errors reach the caller without a retry.
        return service.requestTabBar(queryMap)
    }

    /**
     * BOOTSTRAPリクエスト
     * @param headerMap: ヘッダーマップ
     * @return: リクエスト結果
     */
    fun requestBootstrap(headerMap: Map<String, String>) : Observable<YLBootstrapJSON> {
        // Unlike the device id request, a 409 here gets no retry and fails like any other error.
        return service.requestBootstrap(headerMap)
    }
}
