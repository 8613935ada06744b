/*
 * Holds one shop card's display state as LiveData a card layout can observe, all filled in one
 * pass by setCell from a YLShopDetailData. The shop id, favorite flag and analytics event are
 * plain properties with private setters, so only setCell and setFavorite change them.
 */
package li.yapp.sdk.features.shop.presentation.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.model.gson.YLAnalyticsEvent

/**
 * What one card of the map's shop pager shows: name, address, category, distance and photo.
 */
class YLShopListCardViewModel(private val config: Map<String, String>) {

    var shopId = ""
        private set
    var isFavorite = false
        private set
    var analyticsEvent: YLAnalyticsEvent? = null
        private set

    val shopName = MutableLiveData<String>()
    val shopSubInfo = MutableLiveData<String>()
    val category = MutableLiveData<String>()
    val distance = MutableLiveData<String>()
    val imageUrl = MutableLiveData<String>()
    val backgroundColor = MutableLiveData<Int>()
    val titleColor = MutableLiveData<Int>()
    val subTitleColor = MutableLiveData<Int>()
    val distanceColor = MutableLiveData<Int>()
    val favoriteVisibility = MutableLiveData<Int>()
    val distanceVisibility = MutableLiveData<Int>()

    fun setCell(cell: YLShopDetailData) {
        shopId = cell.id
        isFavorite = cell.isFavorite
        analyticsEvent = cell.analyticsEvent
        shopName.value = cell.shopName
        shopSubInfo.value = cell.shopSubInfo
        category.value = cell.category
        distance.value = cell.distance
        imageUrl.value = cell.shopImageUrl
        cell.designConfig.let {
            backgroundColor.value = it.cardBackgroundColor
            titleColor.value = it.cardTitleColor
            subTitleColor.value = it.cardSubTitleColor
            distanceColor.value = it.cardDistanceColor
        }
        // The favorite control shows only when the shop's enableScheme is set; otherwise it is
        // GONE and takes no room in the card.
        favoriteVisibility.value = if (cell.enableScheme) View.VISIBLE else View.GONE
        // An empty distance hides the distance view with GONE instead of leaving a blank label;
        // any non-empty text, such as "1.2km", shows it.
        distanceVisibility.value = if (cell.distance.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Changes only the plain flag and updates no LiveData, so a bound view does not redraw from
     * this call alone.
     */
    fun setFavorite(isFavorite: Boolean) {
        this.isFavorite = isFavorite
    }
}
