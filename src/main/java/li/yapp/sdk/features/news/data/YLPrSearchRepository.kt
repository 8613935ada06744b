/*
 * Fetches PR search results for a url directly from YLService without caching; the returned Single
 * is not subscribed here.
 */
package li.yapp.sdk.features.news.data

import io.reactivex.Single

import li.yapp.sdk.features.news.data.api.YLPrSearchResultJSON
import li.yapp.sdk.model.api.YLService

class YLPrSearchRepository(private val service: YLService) {
    fun reloadData(url: String): Single<YLPrSearchResultJSON> {
        return service.requestPRSearchResult(url)
    }

    companion object {
        val TAG = YLPrSearchRepository::class.java.simpleName
    }
}
