/*
 * Fetches augmented-image contents through the service and passes a response on only when its
 * signature differs from the last one kept in memory, so repeating the same response yields an
 * empty result. State lives in one instance, so the comparison only spans calls made on the same
 * object.
 */
package li.yapp.sdk.features.ar.data

import io.reactivex.Maybe
import li.yapp.sdk.features.ar.data.api.YLARCoreAugmentedImageJSON
import li.yapp.sdk.model.api.YLService

class YLARCoreAugmentedImageRemoteDataSource(
    private val service: YLService
) {
    companion object {
        private val TAG = javaClass.simpleName
    }

    /**
     * Last response passed on; it is replaced only when a response is emitted, so an unchanged
     * response leaves it as is.
     */
    private var cachedJson : YLARCoreAugmentedImageJSON? = null

    fun requestContents(url : String, queryMap : Map<String, String>): Maybe<YLARCoreAugmentedImageJSON.Feed> {
        return service.requestARCoreAugmentedImageContents(url, queryMap).flatMapMaybe { json ->
            checkUpdate(json)
        }
    }

    // Emits the feed only when the response differs from the cached one; otherwise completes empty.
    private fun checkUpdate(json: YLARCoreAugmentedImageJSON): Maybe<YLARCoreAugmentedImageJSON.Feed> {
        return Maybe.create<YLARCoreAugmentedImageJSON.Feed> { emitter ->
            cachedJson.let {
                if (it != null) {
                    if (it.signature() != json.signature()) {
                        cachedJson = json
                        emitter.onSuccess(json.feed)
                    } else {
                        emitter.onComplete()
                    }
                } else {
                    // The first response is always emitted because there is nothing cached to
                    // compare against.
                    cachedJson = json
                    emitter.onSuccess(json.feed)
                }
            }
        }
    }
}
