/*
 * Combines the local and remote BigBang sources. Device id reads prefer the stored value and fall
 * back to the server. Bootstrap responses are saved and then followed by YLAnalytics.sendUser. Tab
 * bar requests go straight to the remote source. Saving happens as a side effect inside the
 * streams, so callers see only the requested data or completion.
 */
package li.yapp.sdk.repository.activity

import android.app.Application
import android.util.Log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

class YLBigBangRepository(
        private val application: Application,
        private val localDataSource: YLBigBangLocalDataSource,
        private val remoteDataSource: YLBigBangRemoteDataSource
) {
    companion object {
        /** リポジトリのログタグ  */
        private val logTag = YLBigBangRepository::class.java.simpleName
    }

    /**
     * ApplicationデバイスIDのリクエスト
     * @param headerMap: ヘッダーマップ
     * @return: リクエスト結果
     */
    fun requestApplicationDeviceId(headerMap: Map<String, String>): Observable<YLBigBangJSON> {
        // Saves every ADID that reaches a subscriber, including one that was just read from local
        // storage. The save is subscribed fire-and-forget, so its failure is only logged and never
        // fails the request.
        val errorSuccess: Consumer<YLBigBangJSON?> = Consumer {
            it?.let {
                this.localDataSource.saveApplicationDeviceId(it)
                        .subscribe(Action { }, Consumer { error: Throwable ->
                            Log.e(logTag, "[requestApplicationDeviceId][local][saveApplicationDeviceId][error] error.message=${error.message}", error)
                        })
            }
        }

        val mainResult: Observable<YLBigBangJSON> =
                this.localDataSource.requestApplicationDeviceId()
                        // ローカルでの取得に失敗した場合は空のADIDを返却
                        .onErrorReturn {
                            // Any local failure, including a missing sku, becomes an empty adid.
                            // The flatMap below treats that value as not stored.
                            YLBigBangJSON("")
                        }
                        .flatMap({ bigBangJson: YLBigBangJSON ->
                            return@flatMap if (bigBangJson.adid.isEmpty()) {
                                // An empty local adid leads to a server request with headerMap.
                                // Remote errors other than a 409 propagate to the caller and
                                // nothing is saved.
                                this.remoteDataSource.requestApplicationDeviceId(headerMap)
                            }
                            // 存在する場合にはそのまま通す
                            else {
                                // A stored, non-empty ADID skips the network call entirely.
                                Observable.just(bigBangJson)
                            }
                        })

        // 取得できたADIDをローカルに保存
        return mainResult.doOnNext(errorSuccess)
    }

    /**
     * BootstrapのリクエストBigBang処理
     * 完了時にKARTEへユーザー情報を送信する
     * @param headerMap: ヘッダーマップ
     * @return: リクエスト結果
     */
    fun requestBootstrap(headerMap: Map<String, String>): Completable {
        // Each bootstrap emission is saved in turn, and the Completable finishes only after the
        // upstream and every save complete. Any error skips sendUser.
        return this.remoteDataSource.requestBootstrap(headerMap).flatMapCompletable(
                { bootstrapJson: YLBootstrapJSON ->
                    // Bootstrapのレスポンス結果保存
                    this.localDataSource.saveFederatedIds(bootstrapJson)
                })
        .doOnComplete {
            // The user is sent after the save.
            YLAnalytics.sendUser(application)
        }
    }

    /**
     * TABBARのリクエストBigBang処理
     * @param queryMap: クエリマップ
     * @return: リクエスト結果
     */
    fun requestTabBar(queryMap: Map<String, String>) : Single<YLTabbarJSON> {
        // Passed through unchanged, with no local caching.
        return remoteDataSource.requestTabBar(queryMap)
    }
}
