package li.yapp.sdk.features.shop.data

import io.reactivex.Maybe
import io.reactivex.Single
import li.yapp.sdk.features.shop.data.api.YLShopDetailJSON
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.model.api.YLService

/**
 * Requests the shop list and shop details. A list whose signature did not change since the last one
 * yields nothing, so that the screen keeps what it shows.
 */
class YLShopRemoteDataSource(private val service: YLService) {

    /**
     * The last list emitted by this instance.
     */
    private var cachedListJson: YLShopJSON? = null

    fun requestListLayout(url: String, queryMap: Map<String, String>): Maybe<YLShopJSON> =
        service.requestShopListLayout(url, queryMap).flatMapMaybe { json ->
            Maybe.create<YLShopJSON> { emitter ->
                if (cachedListJson?.signature() == json.signature()) {
                    // A list with the same signature as the last one completes empty, and the
                    // screen keeps what it has.
                    emitter.onComplete()
                } else {
                    // Stored only when emitted; the first response always emits because no earlier
                    // list exists.
                    cachedListJson = json
                    emitter.onSuccess(json)
                }
            }
        }

    fun requestDetailLayout(url: String, queryMap: Map<String, String>): Single<YLShopDetailJSON> =
        service.requestShopDetailLayout(url, queryMap)
}
