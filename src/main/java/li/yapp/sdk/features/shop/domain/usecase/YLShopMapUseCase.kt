/*
 * Maps shop list cells to the detail data used by the map's pins and cards, and computes the area
 * that covers them. createDetailData copies each cell one to one and keeps their order, narrowing
 * the cell's colours to the card colours. createBounds takes such a list and builds the rectangle
 * around every known position.
 */
package li.yapp.sdk.features.shop.domain.usecase

import com.google.android.gms.maps.model.LatLngBounds
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData

/**
 * Turns the shop list cells into what the map, its pins and its cards show.
 */
class YLShopMapUseCase {

    /**
     * Entries, languages and screen analytics keep their defaults, since only fields of the list
     * cell are copied.
     */
    fun createDetailData(cells: List<YLShopCell>): List<YLShopDetailData> = cells.map { cell ->
        val config = cell.designConfig
        // The design config is built by position, so its arguments must stay in the order of
        // YLShopDetailData.DesignConfig's parameters; the cell's list colours are dropped.
        YLShopDetailData(
            id = cell.id,
            shopName = cell.title,
            shopSubInfo = cell.subTitle,
            shopInfo = cell.summary,
            shopImageUrl = cell.imagePath,
            shopImages = cell.otherImages,
            enableScheme = cell.enableScheme,
            isFavorite = cell.isFavorite,
            latLng = cell.latLng,
            category = cell.category,
            link = cell.link,
            shopImageUrls = cell.images,
            analyticsEvent = cell.analytics,
            distance = cell.distanceString,
            designConfig = YLShopDetailData.DesignConfig(
                config.contentBackgroundColor,
                config.cardBackgroundColor,
                config.cardTitleColor,
                config.cardSubTitleColor,
                config.cardCategoryColor,
                config.cardTextColor,
                config.cardBorderColor,
                config.cardDistanceColor,
                config.cardDetailTextColor,
                config.cardSeparatorColor
            )
        )
    }

    /** The bounds of every shop that has a position, or null when none has. */
    fun createBounds(cells: List<YLShopDetailData>): LatLngBounds? {
        val positions = cells.mapNotNull { it.latLng }
        // LatLngBounds.Builder.build throws when no point was included, hence the early null.
        if (positions.isEmpty()) return null
        // Shops at (35.0, 139.0) and (35.5, 139.8) give southwest (35.0, 139.0) and northeast
        // (35.5, 139.8); shops without a position are skipped.
        return LatLngBounds.Builder().apply { positions.forEach { include(it) } }.build()
    }
}
