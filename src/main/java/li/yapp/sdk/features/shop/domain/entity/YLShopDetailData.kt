package li.yapp.sdk.features.shop.domain.entity

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink

/**
 * One shop as the map and its cards show it: first from the list cell, then filled with its detail
 * (entries, photos and screen analytics). The marker is the shop's pin while it is on the map.
 */
data class YLShopDetailData(
    val id: String = "",
    val shopName: String = "",
    val shopSubInfo: String = "",
    val shopInfo: String = "",
    val shopImageUrl: String = "",
    val shopImages: List<String> = listOf(),
    val enableScheme: Boolean = false,
    var isFavorite: Boolean = false,
    val latLng: LatLng? = null,
    val category: String = "",
    val link: YLLink = YLLink(),
    val entries: List<YLShopJSON.Entry> = listOf(),
    val shopImageUrls: List<YLLink> = listOf(),
    val languages: List<String> = listOf(),
    val analytics: YLAnalyticsScreen? = null,
    val analyticsEvent: YLAnalyticsEvent? = null,
    val distance: String = "",
    val designConfig: DesignConfig = DesignConfig()
) {
    /**
     * Declared outside the constructor, so it is not part of equals, hashCode, toString or copy; a
     * copy starts with no marker.
     */
    var marker: Marker? = null

    data class DesignConfig(
        val contentBackgroundColor: Int = 0,
        val cardBackgroundColor: Int = 0,
        val cardTitleColor: Int = 0,
        val cardSubTitleColor: Int = 0,
        val cardCategoryColor: Int = 0,
        val cardTextColor: Int = 0,
        val cardBorderColor: Int = 0,
        val cardDistanceColor: Int = 0,
        val cardDetailTextColor: Int = 0,
        val cardSeparatorColor: Int = 0
    )
}
