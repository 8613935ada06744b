/*
 * Fetches the PR detail layout and reports, alongside the response, whether it differs from the
 * previous response this repository instance received.
 */
package li.yapp.sdk.features.news.data

import io.reactivex.Single

import li.yapp.sdk.features.news.data.api.YLPrJSON
import li.yapp.sdk.model.api.YLService

class YLPrDetailRepository(private val service: YLService) {

    /**
     * Kept for all calls regardless of url, so after a url change the comparison is made against
     * the other page's response.
     */
    private var lastJson: YLPrJSON? = null

    fun reloadData(
        url: String,
        queryMap: Map<String, String>
    ): Single<Pair<Boolean, YLPrJSON>> {
        return service.requestPrDetailLayout(url, queryMap)
            .map { json ->
                // 前回のレスポンスと署名が異なれば更新ありとみなす
                val ret = lastJson == null || lastJson?.signature() != json.signature()
                lastJson = json
                Pair(ret, json)
            }
    }

    companion object {
        val TAG = YLPrDetailRepository::class.java.simpleName
    }
}
