/*
 * Builds the ecconnect API URLs for one tab and fetches them through the remote data source. The
 * scheme and host come from the given Uri, or from the app endpoint when the Uri lacks them.
 * Appearance and query params are cached in memory once a request succeeds, because the cache is
 * written inside map. Product detail and product search go to the network on every call.
 */
package li.yapp.sdk.features.ecconnect.data

import android.app.Application
import android.net.Uri

import io.reactivex.Single

import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductListResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductResponse
import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.util.YLAPIUtil

import okhttp3.HttpUrl

class YLEcConnectRepository(
    application: Application,
    uri: Uri,
    val tabbarId: String,
    private val remoteDataSource: YLEcConnectRemoteDataSource
) {

    companion object {
        private val tag = YLEcConnectRepository::class.java.simpleName
        const val REQUEST_PRODUCT_PATH = "product"
    }

    private val endpoint = YLAPIUtil.endpoint(application)

    private val scheme: String =
        uri.scheme ?: endpoint.scheme
    private val host: String = uri.host ?: endpoint.host
    /**
     * The port comes only from uri, and Uri reports -1 when it has none. Each builder skips port()
     * in that case, so HttpUrl falls back to the default port for the scheme.
     */
    private val port: Int = uri.port

    /**
     * These are set only in the map callbacks below, and nothing in this class clears them, so a
     * cached response lasts as long as the repository.
     */
    private var appearanceCache: AppearanceResponse? = null
    private var queryParamsCache: QueryParamsResponse? = null

    fun findAppearance(): Single<AppearanceResponse> {
        return appearanceCache.let { cache ->
            if (cache == null) {
                val url = HttpUrl.Builder().apply {
                    scheme(scheme)
                    host(host)
                    addPathSegments("api/v1.1/tab/ecconnect")
                    addPathSegment(tabbarId)
                    addPathSegment("appearance")
                    if (port != -1) {
                        port(port)
                    }
                }.build().toString()

                remoteDataSource.requestAppearance(url).map {
                    appearanceCache = it
                    it
                }

            } else {
                // Emits the cached response without a network request.
                Single.create {
                    it.onSuccess(appearanceCache!!)
                }
            }
        }
    }

    fun findProductDetail(id: String): Single<ProductResponse> {
        val url = HttpUrl.Builder().apply {
            scheme(scheme)
            host(host)
            addPathSegments("api/v1.1/tab/ecconnect")
            addPathSegment(tabbarId)
            addPathSegment(REQUEST_PRODUCT_PATH)
            // addPathSegment encodes the id, so a slash inside it cannot add extra path levels.
            addPathSegment(id)
            if (port != -1) {
                port(port)
            }
        }.build().toString()

        return remoteDataSource.requestProductDetail(url)
    }

    fun findQueryParams(): Single<QueryParamsResponse> {
        return queryParamsCache.let { cache ->
            if (cache == null) {
                val url = HttpUrl.Builder().apply {
                    scheme(scheme)
                    host(host)
                    addPathSegments("api/v1.1/tab/ecconnect")
                    addPathSegment(tabbarId)
                    // "queryparams/v2" goes in as path segments, so HttpUrl keeps its slash
                    // and adds two path levels.
                    addPathSegments("queryparams/v2")
                    if (port != -1) {
                        port(port)
                    }
                }.build().toString()

                remoteDataSource.requestQueryParams(url).map {
                    queryParamsCache = it
                    it
                }
            } else {
                Single.create {
                    it.onSuccess(queryParamsCache!!)
                }
            }
        }
    }

    fun searchProducts(queryParam: String): Single<ProductListResponse> {

        // クエリパラメータが自由検索か判定する
        val isFreeword = queryParam.contains("freeword")

        val url = HttpUrl.Builder().apply {
            scheme(scheme)
            host(host)
            addPathSegments("api/v1.1/tab/ecconnect")
            addPathSegment(tabbarId)
            if (isFreeword) {
                addPathSegment("products_by_freeword")
            } else {
                addPathSegment("products")
            }
            if (port != -1) {
                port(port)
            }
        }.build().toString()

        // The built URL has no query, so the data source adds queryParam after "?".
        return remoteDataSource.requestProductList(url, queryParam)
    }

}
