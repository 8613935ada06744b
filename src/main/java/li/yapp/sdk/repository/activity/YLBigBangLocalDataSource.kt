/*
 * Reads and writes identifiers held by YLDefaultManager, wrapping each operation in an RxJava
 * Observable or Completable whose work runs only on subscription. The ADID is looked up and stored
 * per sku, so both the read and the save first require a non-empty sku. The federation save keeps
 * only the KARTE entry. Exceptions thrown inside each block are routed to the emitter's onError
 * rather than escaping to the subscriber.
 */
package li.yapp.sdk.repository.activity

import android.util.Log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation

/**
 * BigBangのローカルデータソース
 * リポジトリに対してデータをオクリコムだけで、特に加工など行わない
 */
class YLBigBangLocalDataSource(
        private val defaultManager: YLDefaultManager
) {
    companion object {
        /**
         * BigBangのクラス用：ログタグ
         */
        private val logTag = YLBigBangLocalDataSource::class.java.simpleName
    }

    /**
     * ApplicationデバイスIDのリクエスト
     * @return: リクエスト結果
     */
    fun requestApplicationDeviceId(): Observable<YLBigBangJSON> {
        // Emits exactly one YLBigBangJSON and then completes, or emits a single error. The
        // repository turns any error here into a remote request.
        return Observable.create { emitter: ObservableEmitter<YLBigBangJSON> ->
            try {
                val sku = defaultManager.sku
                // SKUバリデーション
                if (sku.isNullOrEmpty()) {
                    // A null and an empty sku both surface as a NullPointerException, so callers
                    // cannot tell the two cases apart by type.
                    emitter.onError(java.lang.NullPointerException("SKUがnullまたは空文字列"))
                    return@create
                }
                // システムデフォルトからADIDを取得
                val adid = defaultManager.getADID(sku)
                // ADIDバリデーション
                if (adid.isNullOrEmpty()) {
                    // An empty stored ADID counts as missing, so the repository treats it the same
                    // way as an absent one.
                    emitter.onError(java.lang.NullPointerException("ADIDがnullまたは空文字列"))
                    return@create
                }

                // This point is reached only after both checks pass, so the emitted adid is never
                // empty.
                emitter.onNext(YLBigBangJSON(adid))
                emitter.onComplete()

            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            }

        }
    }

    /**
     * ApplicationデバイスIDの保存
     * @param bigBangJson: データ
     * @return: 保存結果
     */
    fun saveApplicationDeviceId(bigBangJson: YLBigBangJSON) : Completable {
        // Only the sku is validated. The adid being saved is not checked, so whatever value the
        // caller passes is stored.
        return Completable.create {emitter ->
            try {
                val sku = defaultManager.sku
                // SKUバリデーション
                if (sku.isNullOrEmpty()) {
                    emitter.onError(java.lang.NullPointerException("SKUがnullまたは空文字列"))
                    return@create
                }

                // システムデフォルトに保存
                defaultManager.setADID(sku, bigBangJson.adid)

                // Completion signals that setADID returned without throwing.
                emitter.onComplete()
            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            }
        }
    }

    /**
     * フェデレーションIDの保存
     * @param bootstrapJson: データ
     * @return: 保存結果
     */
    fun saveFederatedIds(bootstrapJson: YLBootstrapJSON) : Completable {
        return Completable.create {emitter ->
            try {
                // Federations with any other name are ignored and left unprocessed.
                val karteIdFederations = bootstrapJson.federations.filter {
                    it.name == YLFederation.Name.KARTE.value
                }

                // KARTEIDの取得
                if (karteIdFederations.isNotEmpty()) {
                    // With duplicates, the error is logged, but the first KARTE entry in list
                    // order is still stored and the save completes. For example, entries with ids
                    // a and b store a.
                    if (karteIdFederations.size > 1) {
                        Log.e(logTag, "KARTE IDが複数存在しています")
                    }

                    // KARTE IDのみSDKで処理
                    defaultManager.karteId = karteIdFederations[0].id
                }

                // When no KARTE entry exists, the existing karteId is left untouched and the save
                // still completes.
                emitter.onComplete()
            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            }
        }
    }

}
