/*
 * Holds what a shop's detail card shows as LiveData, plus the shop's id, favorite flag, position,
 * analytics and photos. setCell takes a list cell with isDetailData false, or a loaded detail with
 * it true. A detail keeps the earlier category and distance when its own are empty, then passes
 * the photos and rows to CallBack.render. onRouteButtonClick hands the last known position to the
 * callback.
 */
package li.yapp.sdk.features.shop.presentation.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLLink

/**
 * What the shop's detail card shows. The list cell fills the head of the card; the detail, when it
 * arrives, adds the photos and the rows, which the card draws through CallBack.render.
 */
class YLShopDetailCardViewModel(private val config: Map<String, String>) {

    interface CallBack {
        fun render(images: List<YLLink>, cells: List<YLShopJSON.Entry>)
        fun clickRouteButton(latLng: LatLng)
    }

    /**
     * Until a callback is set, render calls and route clicks are dropped.
     */
    private var callBack: CallBack? = null

    var shopId = ""
        private set
    var isFavorite = false
        private set
    var latLng: LatLng? = null
        private set
    var analyticsEvent: YLAnalyticsEvent? = null
        private set
    var analyticsScreen: YLAnalyticsScreen? = null
        private set
    var images: List<YLLink> = listOf()
        private set

    val shopName = MutableLiveData<String>()
    val shopAddress = MutableLiveData<String>()
    val shopSummary = MutableLiveData<String>()
    val category = MutableLiveData<String>()
    val distance = MutableLiveData<String>()
    val backgroundColor = MutableLiveData<Int>()
    val titleColor = MutableLiveData<Int>()
    val subTitleColor = MutableLiveData<Int>()
    val categoryColor = MutableLiveData<Int>()
    val distanceColor = MutableLiveData<Int>()
    val favoriteVisibility = MutableLiveData<Int>()
    val progressVisibility = MutableLiveData<Int>()
    val buttonContainerVisibility = MutableLiveData<Int>()
    val imageListVisibility = MutableLiveData<Int>()
    val detailVisibility = MutableLiveData<Int>()

    fun setCallBack(callBack: CallBack?) {
        this.callBack = callBack
    }

    fun setCell(cell: YLShopDetailData, isDetailData: Boolean = false) {
        shopId = cell.id
        isFavorite = cell.isFavorite
        // A null position or null analytics leaves the earlier value, so a detail without them
        // keeps what the list cell gave.
        cell.latLng?.let { latLng = it }
        cell.analyticsEvent?.let { analyticsEvent = it }
        cell.analytics?.let { analyticsScreen = it }
        shopName.value = cell.shopName
        shopAddress.value = cell.shopSubInfo
        shopSummary.value = cell.shopInfo
        // A cell with distance "1.2km" followed by a detail with "" keeps "1.2km"; a non-detail
        // cell writes even an empty value.
        if (cell.category.isNotEmpty() || !isDetailData) category.value = cell.category
        if (cell.distance.isNotEmpty() || !isDetailData) distance.value = cell.distance
        cell.designConfig.let {
            backgroundColor.value = it.cardBackgroundColor
            titleColor.value = it.cardTitleColor
            subTitleColor.value = it.cardSubTitleColor
            categoryColor.value = it.cardCategoryColor
            distanceColor.value = it.cardDistanceColor
        }
        // The favorite icon's visibility follows enableScheme, not isFavorite.
        favoriteVisibility.value = if (cell.enableScheme) View.VISIBLE else View.GONE
        // Only detail data replaces the photos and triggers render; a list cell leaves both
        // untouched.
        if (isDetailData) {
            images = cell.shopImageUrls
            callBack?.render(images, cell.entries)
        }
    }

    fun setFavorite(isFavorite: Boolean) {
        // Only stores the flag; favoriteVisibility and the other observed values do not change.
        this.isFavorite = isFavorite
    }

    fun onRouteButtonClick() {
        // With no position set yet, the click does nothing.
        latLng?.let { callBack?.clickRouteButton(it) }
    }
}
