/*
 * Gives the main screen favorite and coupon handover on top of the two repositories. Favorite
 * handover and local coupon deletion pass straight through. Coupon handover reads all local
 * coupons, keeps only those that have been used, turns each into a YLCouponMigrateRequest and
 * sends them in one shareCouponData call. When no coupon qualifies, no request is made and an
 * empty list is emitted.
 */
package li.yapp.sdk.usecase.activity

import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.coupon.data.api.YLCouponMigrateRequest
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository

/**
 * メインActivity用のユースケース
 */
internal class YLMainUseCase(
    private val favoriteRepository: YLFavoriteRepository,
    private val couponRepository: YLCouponRepository
) {

    companion object {
        private val TAG = YLMainUseCase::class.java.simpleName
    }

    /**
     * お気に入り引き継ぎ
     */
    fun changeOverFavorite(): Completable {
        return favoriteRepository.changeOverFavorite()
    }

    /**
     * ローカルのクーポンを削除
     */
    fun deletesLocalCoupon(idList: List<String>): Completable {
        return couponRepository.deletesCouponData(idList)
    }

    /**
     * クーポンデータ引き継ぎ
     *
     * @return 引き継ぐデータが存在しなかった場合は引き継ぎを行わず空のリストを返す
     */
    fun shareCouponData(): Single<List<String>> =
        couponRepository
            .getAllLocalCoupon()
            .map { couponDataList ->
                // 一度もクーポン利用していない状態のクーポンは引き継がない
                couponDataList.filter {
                    // A lastUsedDate of 0 or below counts as never used, so that coupon is
                    // dropped; e.g. coupons with dates 0 and 1500 leave only the second.
                    it.lastUsedDate > 0L

                }.map {
                    // The coupon ID is passed as is, while both dates go through convertParamDate.
                    YLCouponMigrateRequest(
                        it.couponId,
                        YLCouponMigrateRequest.convertParamDate(it.updatedDate),
                        YLCouponMigrateRequest.convertParamDate(it.lastUsedDate)
                    )
                }
            }
            .flatMap { requestParamArray ->
                if (requestParamArray.isNotEmpty()) {

                    // Reached only with a non-empty list, so the repository never gets an empty
                    // batch.
                    couponRepository.shareCouponData(requestParamArray)

                } else {

                    // Emits an empty list without calling the repository, as the doc comment
                    // promises.
                    Single.just(emptyList())
                }
            }
}
