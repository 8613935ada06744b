package li.yapp.sdk.features.ecconnect.domain.usecase

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import li.yapp.sdk.features.ecconnect.data.YLEcConnectRepository
import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductResponse
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.DetailAppearanceInfo
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectDetailData
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository

/**
 * Builds product detail data from YLEcConnectRepository and forwards favorite operations unchanged
 * to YLFavoriteRepository.
 */
class YLEcConnectDetailUseCase(
    private val repository: YLEcConnectRepository,
    private val favoriteRepository: YLFavoriteRepository
) {

    companion object {
        private val TAG = YLEcConnectDetailUseCase::class.java.simpleName
    }

    /**
     * Function to get favorite product status.
     *
     * @param favoriteId to check product status.
     * @return favorite status of product
     * @see YLFavoriteRepository.isFavorite
     */
    fun getFavoriteStatus(favoriteId: String): Single<Boolean> =
        favoriteRepository.isFavorite(favoriteId)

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
     * Fetches the appearance and the product detail for id together and maps them into one
     * YLEcConnectDetailData.
     */
    fun reloadData(
        id: String,
        callback: YLEcConnectVariationCell.Callback
    ): Single<YLEcConnectDetailData> {
        // Both requests must succeed: zip emits one combined result only after each source emits,
        // and an error from either fails the whole Single.
        return Single.zip(
            repository.findAppearance(),
            repository.findProductDetail(id),
            BiFunction<AppearanceResponse, ProductResponse, YLEcConnectDetailData> { appearanceData, productData ->
                val colorVariationCellList = productData.product.colorVariations.map {
                    // Each cell gets the product id, not a per-variation id, plus the caller's
                    // callback; an empty variation list yields an empty cell list.
                    YLEcConnectVariationCell(
                        selectedId = productData.product.id,
                        variationType = YLEcConnectVariationCell.Companion.VariationType.COLOR,
                        variation = it,
                        callback = callback
                    )
                }
                val sizeVariationCellList = productData.product.sizeVariations.map {
                    YLEcConnectVariationCell(
                        selectedId = productData.product.id,
                        variationType = YLEcConnectVariationCell.Companion.VariationType.SIZE,
                        variation = it,
                        callback = callback
                    )
                }
                // favoriteId is the response's favoriteId with the product id appended, e.g.
                // "fav_" and "42" give "fav_42". If DetailAppearanceInfo.parse returns null, the
                // !! throws inside the zipper and the Single fails with a NullPointerException.
                YLEcConnectDetailData(
                    product = productData.product,
                    colorVariationList = colorVariationCellList,
                    sizeVariationList = sizeVariationCellList,
                    variationList = productData.product.relatedProducts,
                    taxText = productData.taxText,
                    cartUrl = productData.cartUrl,
                    cartAddUrl = productData.cartAddUrl,
                    favoriteId = "${productData.favoriteId}${productData.product.id}",
                    appearanceData = DetailAppearanceInfo.parse(appearanceData.detailViewAppearance)!!
                )
            }
        )
    }
}
