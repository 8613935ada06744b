/*
 * Sends fully built ecconnect URLs to YLService and hands back the RxJava Single that each call
 * returns. Only the product list call changes its input, by joining the URL and the query string.
 */
package li.yapp.sdk.features.ecconnect.data

import io.reactivex.Single

import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductListResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductResponse
import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.model.api.YLService

class YLEcConnectRemoteDataSource(
    private val service: YLService
) {

    companion object {
        private val tag = YLEcConnectRemoteDataSource::class.java.simpleName
    }

    fun requestAppearance(url: String): Single<AppearanceResponse> {
        return service.requestEcConnectAppearance(url)
    }

    fun requestProductDetail(url: String): Single<ProductResponse> {
        return service.requestEcConnectProduct(url)
    }

    fun requestProductList(url: String, queryParam: String): Single<ProductListResponse> {
        // queryParam is added as given after "?", with no encoding. For example, ".../products"
        // and "page=2" become ".../products?page=2", and an empty queryParam leaves a trailing
        // "?".
        return service.requestEcConnectProductList("${url}?${queryParam}")
    }

    fun requestQueryParams(url: String): Single<QueryParamsResponse> {
        return service.requestEcConnectQueryParams(url)
    }

}
