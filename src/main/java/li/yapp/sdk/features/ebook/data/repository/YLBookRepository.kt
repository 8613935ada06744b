/*
 * Passes the bookshelf layout request, with its URL and query map, straight to the service and
 * returns the service's Single unchanged, so the caller decides when to subscribe and on which
 * scheduler.
 */
package li.yapp.sdk.features.ebook.data.repository

import io.reactivex.Single
import li.yapp.sdk.features.ebook.data.api.YLBookJSON
import li.yapp.sdk.model.api.YLService

class YLBookRepository(
    private val service: YLService
) {

    companion object {
        private val TAG = YLBookRepository::class.java.simpleName
    }

    /**
     * リロード
     *
     * @return サーバーから本棚の情報を取得
     */
    fun reloadData(url : String, queryMap: Map<String, String>): Single<YLBookJSON> {
        return service.requestBookLayout(url, queryMap)
    }
}
