/*
 * Loads a shop list and shop details through YLShopUseCase on the IO scheduler and handles the
 * results on the main thread. List results are stored in fields, and renderCells builds
 * nearest-first and prefecture-grouped sections from them. It publishes one of these through the
 * cells LiveData. renderCells does nothing until both finishedGetLocation and finishedRequest are
 * true, so the list request and the location lookup can finish in either order. Every UI
 * notification goes through the optional CallBack, so the screen must assign callBack to see
 * warnings, errors, details and favorite changes.
 */
package li.yapp.sdk.features.shop.presentation.viewmodel

import android.app.Application
import android.location.Location
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.R
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopUseCase
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.util.YLNetworkUtil

class YLShopViewModel(
    application: Application,
    val useCase: YLShopUseCase
) : AndroidViewModel(application) {
    companion object {
        private val TAG = YLShopViewModel::class.java.simpleName

        /**
         * Distances are stored in kilometres, so a cell 100 km or farther away gets no new
         * distanceString from renderCells.
         */
        const val MAX_DISPLAY_DISTANCE = 100.0
        /**
         * Upper bound on how many cells createNearestSectionCells returns.
         */
        const val MAX_NEAR_CELL_SIZE = 5
    }

    var screenNameId: String? = null
    var signature: String = ""
    var analytics: YLAnalyticsScreen = YLAnalyticsScreen()
    var contentBackgroundColor = 0
    var designConfig = YLShopData.DesignConfig()
    var callBack: CallBack? = null

    /* sections */
    private var allCells: List<YLShopCell> = emptyList()
    /**
     * All cells ordered by ascending distance. It is only refilled when a location is known and
     * allCells is not empty.
     */
    private var nearestCells: List<YLShopCell> = listOf()
    private var favoriteCells: List<YLShopCell> = emptyList()
    /**
     * Keys are prefecture names in display order, and only non-empty sections are kept after a
     * render.
     */
    private var prefectureCells: LinkedHashMap<String, ArrayList<YLShopCell>> = linkedMapOf()

    var mapTransitionType: YLShopFragment.MapTransitionType = YLShopFragment.MapTransitionType.Map
    var location: Location? = null
    /* リクエストしたリストが表示できるかチェックする */
    var finishedGetLocation = false
    var finishedRequest = false
    /**
     * Set only by the completion callback of reloadListData. renderCells then re-reads favorites
     * and may clear the signature.
     */
    var isCache = false

    /**
     * True only when nearestCells holds exactly one cell, which needs a known location at render
     * time.
     */
    val isSingleList get() = nearestCells.count() == 1

    /**
     * Receives nearestCells when a location exists, otherwise the flattened prefecture sections.
     */
    var cells: MutableLiveData<List<YLShopCell>> = MutableLiveData()

    fun reloadDetailData(requestUrl: String) {
        // Connectivity is checked once, before subscribing. The offline warning reflects the state
        // at request time, and the data is still delivered.
        val isOnline = YLNetworkUtil.isOnline(getApplication())
        useCase.reloadDetailData(requestUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pDetailData ->
                    if (!isOnline) {
                        callBack?.showNetworkWarning()
                    }
                    contentBackgroundColor = pDetailData.designConfig.contentBackgroundColor
                    callBack?.setDetailData(pDetailData)
                },
                { throwable ->
                    Log.e(TAG, "[reloadDetailData][error] error.message=${throwable.message}")
                    callBack?.showDetailErrorSnackbar()
                }
            )
    }

    fun reloadListData(requestUrl: String) {
        val isOnline = YLNetworkUtil.isOnline(getApplication())
        useCase.reloadListData(requestUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pListData ->
                    if (!isOnline) {
                        callBack?.showNetworkWarning()
                    }
                    // The response fields are stored before renderCells so that the rendered
                    // sections and later analytics use the new list.
                    signature = pListData.signature
                    analytics = pListData.analytics
                    screenNameId = pListData.id
                    designConfig = pListData.designConfig
                    contentBackgroundColor = pListData.designConfig.contentBackgroundColor
                    allCells = pListData.shopCells
                    finishedRequest = true
                    renderCells()
                },
                { throwable ->
                    Log.e(TAG, "[reloadListData][error] error.message=${throwable.message}")
                    callBack?.showListErrorSnackbar()
                },
                {
                    finishedRequest = true
                    isCache = true
                    renderCells()
                }
            )
    }

    fun renderCells() {
        // Both flags must be set. Whichever of the location lookup and the list request finishes
        // last triggers the actual render.
        if (finishedGetLocation && finishedRequest) {
            // Clears the signature when cached data arrives with a location but no nearest
            // ordering computed yet.
            if (isCache && location != null && nearestCells.isEmpty()) {
                signature = ""
            }
            if (isCache) {
                // Favorites can change after data was loaded, so each cached cell is rechecked
                // against the use case. Only mismatches are updated and reported through
                // finishFavorite.
                allCells.forEach { value ->
                    val isFavorite = useCase.isFavorite(value.id)
                    if (value.isFavorite != isFavorite) {
                        value.isFavorite = isFavorite
                        callBack?.finishFavorite(value.id, isFavorite)
                    }
                }
            }

            /* 現在地からの距離を計算し、距離順に並べる */
            location?.let { loc ->
                allCells.forEach { value ->
                    value.latLng?.let { latLng ->
                        val results = FloatArray(3)
                        Location.distanceBetween(loc.latitude, loc.longitude, latLng.latitude, latLng.longitude, results)
                        // results[0] is in metres. For example, 850 m gives distance 0.85 and the
                        // text "850.0 m", while 12345 m gives 12.345 and "12.3 km".
                        value.distance = results[0] / 1000
                        if (value.distance < MAX_DISPLAY_DISTANCE) {
                            value.distanceString =
                                if (value.distance < 1) "%.1f m".format(results[0]) else "%.1f km".format(
                                    value.distance
                                )
                        }
                    }
                    // Sorts by ascending distance. This line sits inside the forEach, so it does
                    // not run at all when allCells is empty.
                    nearestCells = allCells.sortedWith(compareBy(nullsLast()) { it.distance })
                }
            }

            /* 都道府県順 */
            prefectureCells = linkedMapOf()
            linkedMapOf<String, ArrayList<YLShopCell>>().apply {
                // Section keys are seeded from a comma-separated string resource, so sections
                // follow that order. Prefectures missing from the resource are appended in
                // first-seen order.
                getApplication<Application>().getString(R.string.prefs_sort).split(",").forEach { pref ->
                    this[pref] = ArrayList()
                }
                allCells.forEach { cell ->
                    val section = cell.prefecture
                    if (!containsKey(section)) {
                        set(section, ArrayList())
                    }
                    get(section)?.add(cell)
                }
                // Removing and re-inserting the empty-prefecture section moves it to the end of
                // the LinkedHashMap, so shops without a prefecture are listed last.
                if (containsKey("")) {
                    remove("")?.let { set("", it) }
                }
                entries.forEach { it ->
                    val key = it.key
                    val value = it.value
                    // Seeded prefectures with no shops are dropped here.
                    if (!value.isEmpty()) {
                        prefectureCells.set(key, value)
                    }
                }
            }

            cells.value = if (location != null) nearestCells else prefSectionCells
        }
    }

    fun setFavorite(favoriteId: String, isFavorite: Boolean, category: String?, selectedBannerTitle: String?) {
        // On success the local cell and the UI are updated and an analytics event is sent. On
        // failure finishFavorite is called with the opposite value so the UI can revert its
        // toggle.
        useCase.setFavorite(favoriteId, isFavorite)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    allCells.find { it.id == favoriteId }?.isFavorite = isFavorite
                    callBack?.finishFavorite(favoriteId, isFavorite)
                    callBack?.sendEventForShopFavorite(category, selectedBannerTitle, isFavorite)
                },
                {
                    Log.e(TAG, "[setFavorite][error] error.message=${it.message}", it)
                    callBack?.finishFavorite(favoriteId, !isFavorite)
                }
            )
    }

    fun createFavoriteSectionCells(): List<YLShopCell> {
        val list = mutableListOf<YLShopCell>()
        for (cell in allCells) {
            if (cell.isFavorite) {
                list.add(cell)
            }
        }
        // Cached so that getSectionCells can return the favorite section later. It stays empty
        // until this method runs.
        favoriteCells = list
        return list
    }

    /* 現在地がある場合のみ、近い順の先頭を返す */
    fun createNearestSectionCells(): List<YLShopCell> {
        location?.let {
            // Takes the smaller of the list size and 5. For example, 3 cells give 3 and 8 cells
            // give 5.
            val maxSize =
                if (nearestCells.size < MAX_NEAR_CELL_SIZE) {
                    nearestCells.size
                } else {
                    MAX_NEAR_CELL_SIZE
                }
            // subList returns a view of nearestCells rather than a copy.
            return nearestCells.subList(0, maxSize)
        }
        return emptyList()
    }

    /**
     * Flattens the prefecture sections in map order into one list.
     */
    val prefSectionCells: List<YLShopCell>
        get() {
            val list = mutableListOf<YLShopCell>()
            for (entry in prefectureCells) {
                val cells = entry.value
                if (!cells.isEmpty()) {
                    list.addAll(cells)
                }
            }
            return list
        }

    /**
     * Returns the full stored list for a section header. For Pref it is null when that prefecture
     * has no non-empty section after the last render.
     */
    fun getSectionCells(cell: YLShopListCell): List<YLShopCell>? {
        return when (cell.sectionType) {
            YLShopListCell.SectionType.Nearest -> return nearestCells
            YLShopListCell.SectionType.Favorite -> return favoriteCells
            YLShopListCell.SectionType.Pref -> return prefectureCells[cell.prefecture]
        }
    }

    interface CallBack {
        fun showNetworkWarning()

        fun showDetailErrorSnackbar()

        fun showListErrorSnackbar()

        fun setDetailData(detailData: YLShopDetailData)

        fun finishFavorite(favoriteId: String, isFavorite: Boolean)

        fun sendEventForShopFavorite(
            category: String?,
            label: String?,
            isFavorite: Boolean
        )
    }

    /**
     * Builds YLShopViewModel through its (Application, YLShopUseCase) constructor by reflection.
     * Any other ViewModel class is delegated to NewInstanceFactory.
     */
    class Factory(
        private val application: Application,
        private val useCase: YLShopUseCase
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Reflection failures are rethrown as RuntimeException with the requested class in the
            // message and the original exception as cause.
            return try {
                if (YLShopViewModel::class.java.isAssignableFrom(modelClass)) {
                    modelClass.getConstructor(
                        Application::class.java,
                        YLShopUseCase::class.java
                    )
                        .newInstance(application, useCase)
                } else {
                    super.create(modelClass)
                }
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        companion object {
            private val TAG = Factory::class.java.simpleName
        }
    }
}
