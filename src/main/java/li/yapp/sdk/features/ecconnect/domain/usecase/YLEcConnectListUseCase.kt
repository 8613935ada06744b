/*
 * Loads product search results for a list screen and turns them into display cells, alongside
 * favorite lookups and edits that are passed straight to the favorite repository. searchGoodsList
 * fetches the shared appearance settings and a product search together and merges them into one
 * list model, while addSearchGoodsList runs only the search and returns bare cells. Both build
 * each cell with the same price, stock and favorite-key logic, and both copy the startAnim and
 * endAnim fields into every cell. requestSearchParam hands back the repository's query parameters
 * as they are.
 */
package li.yapp.sdk.features.ecconnect.domain.usecase

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import li.yapp.sdk.features.ecconnect.data.YLEcConnectRepository
import li.yapp.sdk.features.ecconnect.data.api.SearchAppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductListResponse
import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListAppearanceInfo
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectListData
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository

class YLEcConnectListUseCase(
    private val repository: YLEcConnectRepository,
    private val favoriteRepository: YLFavoriteRepository
) {

    companion object {
        private val TAG = YLEcConnectListUseCase::class.java.simpleName
    }

    /**
     * Private values copied into every cell that both search methods build; nothing in this class
     * assigns them after they are initialised.
     */
    private var startAnim = ""
    private var endAnim = ""

    /**
     * Function to get favorite product list.
     *
     * @return entryId set of favorite products.
     */
    fun getFavoriteList(): Single<Set<String>> =
        favoriteRepository.getFavoriteAll().map { favoriteList ->
            val list = mutableSetOf<String>()
            // Entries whose entryId is null are skipped, and because the result is a set, a
            // duplicated entryId appears only once.
            favoriteList.forEach {
                it.entryId?.let { list += it }
            }
            list
        }

    /**
     * Function to add product to favorite.
     *
     * @param favoriteId to get favorite product info.
     * @param needsRemote For remote contents, send add request to the server if true.
     * @return completion without any value if successful.
     * @see YLFavoriteRepository.addFavorite
     */
    fun addFavorite(favoriteId: String, needsRemote: Boolean = true): Completable =
        favoriteRepository.addFavorite(favoriteId, needsRemote)

    /**
     * Function to delete product from favorite table
     *
     * @param favoriteId to get product info.
     * @param needsRemote For remote contents, send delete request to the server if true.
     * @return completion without any value if successful.
     * @see YLFavoriteRepository.deleteFavorite
     */
    fun deleteFavorite(favoriteId: String, needsRemote: Boolean = true): Completable =
        favoriteRepository.deleteFavorite(favoriteId, needsRemote)

    /**
     * Single.zip subscribes to the appearance request and the product search and runs the combiner
     * only once both have succeeded, so if either one fails, the returned Single fails without
     * producing any partial list.
     */
    fun searchGoodsList(uri: Uri, queryParam: String, callback: YLEcConnectCell.Callback): Single<YLEcConnectListData> {
        return Single.zip(
            repository.findAppearance(),
            repository.searchProducts(queryParam),
            BiFunction<AppearanceResponse, ProductListResponse, YLEcConnectListData> { appearanceData, productListData ->
                val list = productListData.products.map {
                    // The sale price is shown only when it exists and the status also flags a
                    // sale. For example, a product that has a salePrice but isSale false shows
                    // price.text.
                    val regularPrice = if (it.salePrice != null && it.status.isSale) {
                        it.salePrice.text
                    } else {
                        it.price.text
                    }
                    // hasStock is true only for a quantity above zero, so a quantity of 0 or below
                    // counts as out of stock. The favorite key is the response's favoriteId prefix
                    // followed by the product id, so a prefix "shop_" and an id "42" give
                    // "shop_42".
                    YLEcConnectCell(
                        id = it.id,
                        title = it.name,
                        subTitle = it.brandName,
                        price = regularPrice,
                        taxText = productListData.taxText,
                        imageUrl = it.thumbnail,
                        isNew = it.status.isNew,
                        isSale = it.status.isSale,
                        hasStock = it.stock.quantity > 0,
                        startAnim = startAnim,
                        endAnim = endAnim,
                        favoriteId = "${productListData.favoriteId}${it.id}",
                        isEcConnectLite = productListData.isDetailWebView,
                        fullScreenDetailUrl = it.webViewUrl,
                        callback = callback
                    )
                }
                // screenNameId is the favoriteId prefix with its last character removed, so
                // "shop_" becomes "shop". The search appearance sections and the free-word
                // settings are taken from the same appearance response that supplies the list
                // layout.
                YLEcConnectListData(
                    cartUrl = productListData.cartUrl,
                    countText = productListData.countText,
                    totalCount = productListData.count,
                    itemList = list,
                    appearance = ListAppearanceInfo.parse(
                        node = appearanceData.listViewAppearance.layout.node,
                        resourceMap = appearanceData.listViewAppearance.resourceMap,
                        global = appearanceData.listViewAppearance.global
                    ),
                    screenNameId = productListData.favoriteId.dropLast(1),
                    searchAppearanceResponse = SearchAppearanceResponse(
                        searchView = appearanceData.searchViewAppearance,
                        searchCategoryView = appearanceData.searchCategoryViewAppearance,
                        searchBrandView = appearanceData.searchBrandViewAppearance,
                        searchColorView = appearanceData.searchColorViewAppearance,
                        searchSizeView = appearanceData.searchSizeViewAppearance
                    ),
                    freeWordSearchInfo = appearanceData.searchFreeWordAppearance
                )
            }
        )
    }

    /**
     * Runs only the product search, with no appearance request, and returns cells built exactly as
     * searchGoodsList builds them. Keep the two mappings in step so that cells added later match
     * the cells already in the list.
     */
    fun addSearchGoodsList(
        queryParam: String,
        callback: YLEcConnectCell.Callback
    ): Single<List<YLEcConnectCell>> {
        return repository.searchProducts(queryParam).map { productListData ->
            productListData.products.map {
                val regularPrice = if (it.salePrice != null && it.status.isSale) {
                    it.salePrice.text
                } else {
                    it.price.text
                }
                YLEcConnectCell(
                    id = it.id,
                    title = it.name,
                    subTitle = it.brandName,
                    price = regularPrice,
                    taxText = productListData.taxText,
                    imageUrl = it.thumbnail,
                    isNew = it.status.isNew,
                    isSale = it.status.isSale,
                    hasStock = it.stock.quantity > 0,
                    startAnim = startAnim,
                    endAnim = endAnim,
                    favoriteId = "${productListData.favoriteId}${it.id}",
                    isEcConnectLite = productListData.isDetailWebView,
                    fullScreenDetailUrl = it.webViewUrl,
                    callback = callback
                )
            }
        }
    }

    /**
     * Passes the repository's query-parameter result through unchanged, with no mapping or
     * merging.
     */
    fun requestSearchParam(): Single<QueryParamsResponse> {
        return repository.findQueryParams()
    }
}
