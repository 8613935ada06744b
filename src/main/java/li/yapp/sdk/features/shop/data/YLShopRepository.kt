package li.yapp.sdk.features.shop.data

import io.reactivex.Maybe
import io.reactivex.Single
import li.yapp.sdk.features.shop.data.api.YLShopDetailJSON
import li.yapp.sdk.features.shop.data.api.YLShopJSON

/**
 * Hands the shop requests, with their query parameters, to the remote data source.
 */
class YLShopRepository(private val remoteDataSource: YLShopRemoteDataSource) {

    /**
     * mapOf keeps the last value for a repeated key, so a later pair overrides an earlier one.
     */
    fun reloadListData(url: String, params: Array<Pair<String, String>>): Maybe<YLShopJSON> =
        remoteDataSource.requestListLayout(url, mapOf(*params))

    fun reloadDetailData(url: String, params: Array<Pair<String, String>>): Single<YLShopDetailJSON> =
        remoteDataSource.requestDetailLayout(url, mapOf(*params))
}
