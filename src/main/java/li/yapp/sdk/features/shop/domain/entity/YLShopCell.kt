package li.yapp.sdk.features.shop.domain.entity

import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink

/**
 * One shop of the list. The distance from the device (in kilometres) and its label are filled in
 * once a location is known (until then the distance is the largest, so the shop sorts last); the
 * prefecture is read from the head of the address.
 */
data class YLShopCell(
    val id: String = "",
    val title: String = "",
    val summary: String = "",
    val subTitle: String = "",
    val category: String = "",
    val mapCaption: String = "",
    val imagePath: String = "",
    val otherImages: List<String> = listOf(),
    val enableScheme: Boolean = false,
    var isFavorite: Boolean = false,
    val latLng: LatLng? = null,
    val link: YLLink = YLLink(),
    val images: MutableList<YLLink> = mutableListOf(),
    val designConfig: DesignConfig = DesignConfig(),
    val analytics: YLAnalyticsEvent = YLAnalyticsEvent(),
    var distance: Float = Float.MAX_VALUE,
    var distanceString: String = ""
) {
    /**
     * Computed from subTitle on every read, not stored.
     */
    val prefecture: String
        get() = PREFECTURE.find(subTitle)?.value.orEmpty()

    /**
     * Colours of the shop's row in the map list and of its detail card.
     */
    data class DesignConfig(
        val contentBackgroundColor: Int = 0,
        val listBackgroundColor: Int = 0,
        val listTitleColor: Int = 0,
        val listSubTitleColor: Int = 0,
        val listDistanceColor: Int = 0,
        val listFavoriteColor: Int = 0,
        val listBorderColor: Int = 0,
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

    companion object {
        // The head of the address: one of the four named ones, else the shortest two or three
        // characters before 県. For example, "神奈川県横浜市" gives "神奈川県", and an address with no match
        // gives "".
        private val PREFECTURE = Regex("^(東京都|北海道|京都府|大阪府|.{2,3}?県)")
    }
}
