/*
 * Fetches the bio layout JSON and decides whether its feed is passed downstream, remembering the
 * last accepted JSON in memory. An empty completion tells callers that nothing changed.
 */
package li.yapp.sdk.features.freelayout

import android.util.Log.d
import io.reactivex.Maybe
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

class YLBioRemoteDataSource (
    val service: YLService
) {
    companion object {
        @JvmField
        val TAG = YLBioRemoteDataSource::class.java.simpleName
    }

    /**
     * The last JSON sent downstream, kept per instance; it is null until the first response.
     */
    private var cachedJson: YLBioJSON? = null

    /**
     * The first response always emits. With forceReload it emits and replaces the cache. Otherwise
     * it emits only when the signature differs from the cached one, and it completes empty when
     * they match. For example, two identical responses without forcing give a feed and then an
     * empty completion.
     */
    fun requestLayout(url: String, queryMap: Map<String, String>, forceReload: Boolean) : Maybe<YLBioJSON.Feed> {
        d(TAG, "[requestLayout] url=$url, queryMap=$queryMap, forceReload=$forceReload")

        return service
            .requestBioLayout(url, queryMap)
            .flatMapMaybe { json ->

                d(TAG, "[checkUpdateBio] requestUrl=$url, json=$json, forceReload=$forceReload")
                Maybe.create<YLBioJSON.Feed> { emitter ->

                    cachedJson?.let { cachedJson ->

                        if (forceReload == true) {
                            d(TAG, "[checkUpdateBio] jsonData is force reloaded.")
                            this.cachedJson = json

                            emitter.onSuccess(json.feed)
                        }
                        else {

                            if (cachedJson.signature() != json.signature()) {
                                d(TAG, "[checkUpdateBio] jsonData has had it changed.")
                                this.cachedJson = json
                                emitter.onSuccess(json.feed)
                            } else {
                                d(TAG, "[checkUpdateBio] jsonData doesn't has it changed.")
                                emitter.onComplete()
                            }
                        }

                    } ?: kotlin.run {
                        this.cachedJson = json
                        emitter.onSuccess(json.feed)
                    }

                }
        }
    }
}
