package li.yapp.sdk.features.shop.presentation.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLngBounds
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.usecase.YLShopMapUseCase

/**
 * State of the shop map: the shops paged along the bottom, the one shown, the zoom, and what is
 * visible.
 */
class YLShopMapViewModel(private val useCase: YLShopMapUseCase) : ViewModel() {

    var designConfig: Map<String, String> = mapOf()
    var signature = ""
    /**
     * Index into cells of the shop shown. It is not checked against the list's size, so
     * getCurrentCell can return null.
     */
    var currentIndex = 0
    val defaultZoomLevel = DEFAULT_ZOOM_LEVEL
    /**
     * Starts at the default zoom and holds whatever zoom is set on it afterwards.
     */
    var zoomLevel = DEFAULT_ZOOM_LEVEL

    /** The bounds of all shops of the list last set; the first card fits the camera to them. */
    var initialBounds: LatLngBounds? = null
        private set

    val cells = MutableLiveData<List<YLShopDetailData>>()
    val mapVisibility = MutableLiveData<Int>()
    /**
     * The empty message starts hidden and the shop list starts shown.
     */
    val emptyMessageVisibility = MutableLiveData<Int>().apply { value = View.GONE }
    val shopListVisibility = MutableLiveData<Int>().apply { value = View.VISIBLE }

    fun setCells(cells: List<YLShopCell>) {
        val detailData = useCase.createDetailData(cells)
        // The bounds are set before cells is published, so observers of cells already see the new
        // bounds.
        initialBounds = useCase.createBounds(detailData)
        this.cells.value = detailData
    }

    /** Shows one section of the search list, starting at the chosen shop. */
    fun setSectionCells(cells: List<YLShopCell>, sectionIndex: Int) {
        // The index counts within the section, so cells must be exactly that section.
        // initialBounds keeps the value from the last setCells.
        currentIndex = sectionIndex
        this.cells.value = useCase.createDetailData(cells)
    }

    fun getCell(index: Int): YLShopDetailData? = cells.value?.getOrNull(index)

    fun getCurrentCell(): YLShopDetailData? = getCell(currentIndex)

    /**
     * Returns -1 when no list is set or no shop has this id.
     */
    fun getIndex(id: String): Int = cells.value?.indexOfFirst { it.id == id } ?: -1

    fun setFavorite(id: String, isFavorite: Boolean) {
        // Changes the data object in place; observers of cells are not notified.
        cells.value?.find { it.id == id }?.isFavorite = isFavorite
    }

    fun setShopListVisibility(isVisible: Boolean) {
        // Uses INVISIBLE rather than GONE, so the list keeps its space in the layout.
        shopListVisibility.value = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Takes every pin off the map and drops the reference to it.
     */
    fun clearAllMarker() {
        cells.value?.forEach { cell ->
            cell.marker?.remove()
            cell.marker = null
        }
    }

    class Factory(private val useCase: YLShopMapUseCase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(YLShopMapUseCase::class.java).newInstance(useCase)
    }

    /**
     * The zoom a new map view model starts with.
     */
    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 15f
    }
}
