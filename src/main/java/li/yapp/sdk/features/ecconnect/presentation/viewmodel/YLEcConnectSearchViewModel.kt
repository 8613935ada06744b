/*
 * Holds the state behind a search filter screen: one mutable SearchParam (the user's choices) and
 * display models for category, brand, size, color, price, sort and sale that are rebuilt from it.
 * setup loads the filter definitions through the repository. It then starts a coroutine that may
 * fetch size and color lists for a non-default category or brand, refreshes every label and
 * publishes a SearchItemData snapshot. The setters change currentParams and rebuild the matching
 * display model. Most of them do nothing useful until setup has run, because they return early or
 * use safe calls while currentParams or queryParams is null. Search and keyboard commands go out
 * through the action LiveData.
 */
package li.yapp.sdk.features.ecconnect.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.features.ecconnect.data.YLEcConnectSearchRepository
import li.yapp.sdk.features.ecconnect.domain.entity.SearchInfo
import li.yapp.sdk.features.ecconnect.domain.entity.SearchParam
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchPriceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSaleInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSortInfo

internal class YLEcConnectSearchViewModel(
    application: Application,
    private val repository: YLEcConnectSearchRepository
) : AndroidViewModel(application) {
    companion object {
        private val TAG = YLEcConnectSearchViewModel::class.simpleName
    }
    /**
     * These display models are public and mutable. The update methods below replace most of them
     * with copies, but category and brand only have their value field set in place.
     */
    var appearance : SearchTopAppearance? = null
    var categoryInfo : SearchDrillDownInfo? = null
    var brandInfo : SearchDrillDownInfo? = null
    var sizeInfo : SearchDrillDownInfo? = null
    var colorInfo : SearchDrillDownInfo? = null
    var priceInfo : SearchPriceInfo? = null
    var sortInfo : SearchSortInfo? = null
    var saleInfo : SearchSaleInfo? = null
    /**
     * The filter definitions given to setup. The category and brand trees, sort list and toggle
     * list are read from here, and each update method returns early or uses defaults while it is
     * null.
     */
    private var queryParams : QueryParamInfo? = null
    /**
     * Refers to the same object as the SearchInfo passed to setup, so the setters also change that
     * caller-owned instance. onSearchClick sends out a copy instead.
     */
    var currentParams : SearchParam? = null

    private val mutableAction = MutableLiveData<Action>()
    val action: LiveData<Action> = mutableAction


    /**
     * The size and color lists from the most recent child fetch, keyed by section. SIZE and COLOR
     * selections take their full item lists from here, so before any fetch those lists are empty.
     */
    private val mutableChildMap = MutableLiveData<Map<SearchDrillDownInfo.Section, List<SearchDrillDownInfo.ListItem>>>()
    val childMap : LiveData<Map<SearchDrillDownInfo.Section, List<SearchDrillDownInfo.ListItem>>> = mutableChildMap

    private val mutableSearchItemData = MutableLiveData<SearchItemData>()
    val searchItemData : LiveData<SearchItemData> = mutableSearchItemData

    /**
     * Set once in setup and passed to every child query request.
     */
    private var baseUrl = ""
    private var tabBarId = ""

    sealed class Action {
        data class Search(val searchParam: SearchParam) : Action()
        object CloseSoftKeyboard: Action()
        object Close : Action()
    }

    /**
     * queryParams and currentParam are non-null here because publishSearchItemData emits only when
     * both fields are set. The info fields are the view model's current objects at publish time.
     */
    data class SearchItemData(
        val categoryInfo: SearchDrillDownInfo?,
        val brandInfo: SearchDrillDownInfo?,
        val sizeInfo: SearchDrillDownInfo?,
        val colorInfo: SearchDrillDownInfo?,
        val priceInfo: SearchPriceInfo?,
        val sortInfo: SearchSortInfo?,
        val saleInfo: SearchSaleInfo?,
        val queryParams: QueryParamInfo,
        val currentParam: SearchParam
    )

    /**
     * Searches depth first. It returns root as soon as root's own id matches; otherwise it visits
     * every child subtree, even after a match, and returns null if nothing matches. With matches
     * under both child 1 and child 3, the match under child 3 is returned.
     */
    fun getSelectedSingleSelectionParam(id: String, root: QueryParamInfo.SingleSelectionParam): QueryParamInfo.SingleSelectionParam? {
        if (id == root.value.id) return root
        // the last matching descendant wins
        var selectedParam: QueryParamInfo.SingleSelectionParam? = null
        root.children.forEach { child ->
            getSelectedSingleSelectionParam(id, child)?.let { selectedParam = it }
        }
        return selectedParam
    }

    /**
     * Found items keep the order of allItems. Each selected id with no matching item gets a
     * placeholder item, so it still counts toward the selection size. For example, selected [b, z]
     * against items [a, b, c] gives [b, placeholder for z].
     */
    private fun buildSelectedItems(
        selectedIds: List<String>,
        allItems: List<SearchDrillDownInfo.ListItem>
    ): List<SearchDrillDownInfo.ListItem> {
        val foundItems = allItems.filter { it.itemId in selectedIds }
        val notFoundItems = selectedIds.filter { item -> foundItems.none { found -> found.itemId == item } }
        val needToBeRemoved = notFoundItems.map { SearchDrillDownInfo.ListItem(it, "", " ") }
        return foundItems + needToBeRemoved
    }


    private suspend fun fetchChildMap(
        categoryId: String?,
        brandId: String?
    ): Map<SearchDrillDownInfo.Section, List<SearchDrillDownInfo.ListItem>> {
        // Null ids are sent as empty strings.
        return repository.requestChildQueryParams(baseUrl, tabBarId, categoryId.orEmpty(), brandId.orEmpty())
    }

    /**
     * Only the first root in the brands list is searched. With no brands the method returns and
     * the label keeps its previous value.
     */
    private fun updateBrandLabel() {
        val brands = queryParams?.brands

        if (brands.isNullOrEmpty()) {
            return
        }

        // A null brandId is searched as an empty string. The null case is tested first in the when
        // below, so a null id shows the not-selected label rather than the single space.
        val singleSelectionParam = getSelectedSingleSelectionParam(
            currentParams?.brandId ?: "",
            brands[0]
        )

        // Does nothing when brandInfo is null.
        brandInfo?.value = when {
            // 未選択
            currentParams?.brandId == null -> getApplication<Application>().getString(R.string.ec_connect_search_not_select_label)
            // 選択したブランドが条件に見つからない
            singleSelectionParam == null -> " "
            // 選択された要素がリーフ要素(ルート要素も含む)
            singleSelectionParam.children.isEmpty() -> singleSelectionParam.label
            // すべて選択状態
            singleSelectionParam.value.id == brands[0].value.id -> {
                val prefix = getApplication<Application>().getString(R.string.ec_connect_search_brand)
                getApplication<Application>().getString(R.string.ec_connect_search_select_prefix, prefix)
            }
            // すべて選択状態ではない
            else ->  getApplication<Application>().getString(R.string.ec_connect_search_select_prefix, singleSelectionParam.label)
        }
    }

    /**
     * Follows the same steps as updateBrandLabel, but uses the categories tree and categoryId.
     */
    private fun updateCategoryLabel() {
        val categories = queryParams?.categories

        if (categories.isNullOrEmpty()) {
            return
        }

        val singleSelectionParam = getSelectedSingleSelectionParam(
            currentParams?.categoryId ?: "",
            categories[0]
        )

        categoryInfo?.value = when {
            // 未選択
            currentParams?.categoryId == null -> getApplication<Application>().getString(R.string.ec_connect_search_not_select_label)
            // 選択したカテゴリが条件に見つからない
            singleSelectionParam == null -> " "
            // 選択された要素がリーフ要素(ルート要素も含む)
            singleSelectionParam.children.isEmpty() -> singleSelectionParam.label
            // すべて選択状態
            singleSelectionParam.value.id == categories[0].value.id -> {
                val prefix = getApplication<Application>().getString(R.string.ec_connect_search_category_label)
                getApplication<Application>().getString(R.string.ec_connect_search_select_prefix, prefix)
            }
            // すべて選択状態ではない
            else ->  getApplication<Application>().getString(R.string.ec_connect_search_select_prefix, singleSelectionParam.label)
        }
    }

    private fun updateColorItems(allItems: List<SearchDrillDownInfo.ListItem>) {
        // Produces a new object rather than changing the old one, and colorInfo stays null if it
        // was null. An empty item list always gives the not-selected label and isActive false,
        // whatever colorIds holds.
        colorInfo = colorInfo?.let { currentColorInfo ->
            if (allItems.isNotEmpty()) {
                val colorIds = currentParams?.colorIds ?: listOf()
                currentColorInfo.withSelectionLabel(
                    selectedItems = buildSelectedItems(colorIds, allItems),
                    allItemCount = allItems.size
                )
            } else {
                currentColorInfo.withSelectionLabel(
                    selectedItems = listOf(),
                    allItemCount = 0
                )
            }
        }
    }

    private fun updateSizeItems(allItems: List<SearchDrillDownInfo.ListItem>) {
        // Same rule as updateColorItems, applied to sizeInfo and sizeIds.
        sizeInfo = sizeInfo?.let { currentSizeInfo ->
            if (allItems.isNotEmpty()) {
                val sizeIds = currentParams?.sizeIds ?: listOf()
                currentSizeInfo.withSelectionLabel(
                    selectedItems = buildSelectedItems(sizeIds, allItems),
                    allItemCount = allItems.size
                )
            } else {
                currentSizeInfo.withSelectionLabel(
                    selectedItems = listOf(),
                    allItemCount = 0
                )
            }
        }
    }

    /**
     * With 3 items available, choosing all 3 gives the select prefix with this section's title.
     * Choosing 2 gives their titles joined by commas. Choosing none gives the not-selected label.
     * Emptiness is checked first, so a count of 0 with no selection takes the not-selected branch.
     */
    private fun SearchDrillDownInfo.withSelectionLabel(
        selectedItems: List<SearchDrillDownInfo.ListItem>,
        allItemCount: Int
    ): SearchDrillDownInfo {
        val value: String = when {
            // 未選択
            selectedItems.isEmpty() -> getApplication<Application>().getString(R.string.ec_connect_search_not_select_label)
            // すべて選択状態
            selectedItems.size == allItemCount -> {
                getApplication<Application>().getString(R.string.ec_connect_search_select_prefix, this.title)
            }
            // すべて選択状態ではない
            else ->  selectedItems.joinToString(",") { it.title }
        }
        return copy(
            value = value,
            isActive = allItemCount > 0
        )
    }

    private fun updatePriceInfo() {
        // A null price becomes an empty field, and 1500 becomes "1500".
        fun Long?.getPriceString(): String = this?.toString() ?: ""

        priceInfo = priceInfo?.copy(
            minPrice = currentParams?.minPrice.getPriceString(),
            maxPrice = currentParams?.maxPrice.getPriceString()
        )
    }

    private fun updateSortInfo() {
        // Without sort definitions, sortInfo is left untouched.
        val tmpSorts = queryParams?.sorts ?: return

        // Sets defaultFlg on each sort that equals the chosen value. If no sort is chosen, or
        // currentParams is null, the first entry is flagged instead. A chosen value that matches
        // no entry leaves every flag false.
        val newSorts = tmpSorts.mapIndexed { index, sort ->
            val sorted = currentParams?.sort?.let {
                sort.value == it
            } ?: (index == 0)
            sort.copy(defaultFlg = sorted)
        }

        sortInfo = sortInfo?.copy(
            sorts = newSorts
        )
    }

    private fun updateSaleToggles() {
        val tmpToggles = queryParams?.toggles ?: return
        val newToggles = tmpToggles.map { toggle ->
            val status = currentParams?.toggles?.find { it.label == toggle.label }?.value ?: false
            toggle.copy(value = status)
        }

        saleInfo = saleInfo?.copy(
            toggles = newToggles
        )
    }

    private fun publishSearchItemData() {
        val tmpQueryParam = queryParams
        val tmpCurrentParam = currentParams
        // Publishes nothing before setup has set both values.
        if (tmpQueryParam != null && tmpCurrentParam != null) {
            val searchItemData = SearchItemData(
                categoryInfo = categoryInfo,
                brandInfo = brandInfo,
                sizeInfo = sizeInfo,
                colorInfo = colorInfo,
                priceInfo = priceInfo,
                sortInfo = sortInfo,
                saleInfo = saleInfo,
                queryParams = tmpQueryParam,
                currentParam = tmpCurrentParam
            )
            mutableSearchItemData.value = searchItemData
        }
    }

    fun setup(
        searchInfo: SearchInfo,
    ) {
        baseUrl = searchInfo.baseUrl
        tabBarId = searchInfo.tabBarId

        // The repository builds all display models from the query definitions and the appearance
        // response.
        val searchDrillDownInfoList = repository.getSearchInfo(searchInfo.queryParams, searchInfo.appearanceResponse)
        appearance = searchDrillDownInfoList.appearance
        categoryInfo = searchDrillDownInfoList.category
        brandInfo = searchDrillDownInfoList.brand
        sizeInfo = searchDrillDownInfoList.size
        colorInfo = searchDrillDownInfoList.color
        priceInfo = searchDrillDownInfoList.price
        sortInfo = searchDrillDownInfoList.sort
        saleInfo = searchDrillDownInfoList.toggle

        queryParams = searchInfo.queryParams
        // initFilter runs on the incoming params before any label is derived from them.
        currentParams = searchInfo.currentParams.also {
            it.initFilter(searchInfo.queryParams)
        }

        // Labels and the snapshot are published only after any child fetch finishes, so the first
        // searchItemData can wait on that request.
        viewModelScope.launch {
            val categoryId = searchInfo.currentParams.categoryId
            val brandId = searchInfo.currentParams.brandId


            val defaultCategoryId = queryParams?.categories?.getOrNull(0)?.value?.categoryId
            val defaultBrandId = queryParams?.brands?.getOrNull(0)?.value?.brandId
            // The flag is true when categoryId and brandId are each empty or equal to the first
            // root's id. For example, categoryId "c1" against a default of "root" makes it false,
            // which triggers the fetch.
            val hasSelectedCategoryOrBrand =
                (categoryId.isNullOrEmpty() || categoryId == defaultCategoryId) &&
                        (brandId.isNullOrEmpty() || brandId == defaultBrandId)

            if (!hasSelectedCategoryOrBrand) {
                val tmpChildMap = fetchChildMap(categoryId, brandId)
                updateSizeItems(tmpChildMap[SearchDrillDownInfo.Section.SIZE] ?: listOf())
                updateColorItems(tmpChildMap[SearchDrillDownInfo.Section.COLOR] ?: listOf())
                // The child map is published after size and color are rebuilt from it.
                mutableChildMap.value = tmpChildMap
            }

            updateCategoryLabel()
            updateBrandLabel()
            updatePriceInfo()
            updatePriceInfo()
            updateSortInfo()
            updateSaleToggles()
            publishSearchItemData()
        }
    }

    fun setPriceParam(
        priceStr: String,
        isMin: Boolean
    ) {
        // An empty or non-numeric entry clears the bound. "1500" sets 1500, and "12a" or an
        // out-of-range number sets null.
        val price = if (priceStr.isEmpty()) {
            null
        } else {
            try {
                priceStr.toLong()
            } catch (e: NumberFormatException) {
                null
            }
        }

        if (isMin) {
            currentParams?.minPrice = price
        } else {
            currentParams?.maxPrice = price
        }
        // Only priceInfo is rebuilt here; no new snapshot is published.
        updatePriceInfo()
    }

    /**
     * With no currentParams, only the sort flags are refreshed.
     */
    fun setSortParam(sort: QueryParamInfo.Sort) {
        currentParams?.let { param ->
            param.sort = sort.value
        }
        updateSortInfo()
    }

    fun setSaleParam(toggles: List<QueryParamInfo.Toggle>) {
        // Replaces the whole toggle list with the one given, without merging.
        currentParams?.toggles = toggles
        updateSaleToggles()
    }

    fun setSelectedParam(
        section: SearchDrillDownInfo.Section,
        ids: List<String>
    ) {
        val param = currentParams ?: return
        val defaultCategoryId = queryParams?.categories?.getOrNull(0)?.value?.categoryId
        val defaultBrandId = queryParams?.brands?.getOrNull(0)?.value?.brandId

        // Passes both ids explicitly, so the fetch does not depend on the param fields assigned
        // later in this method. The snapshot is published again when the fetch completes.
        fun requestChildQueryParams(
            categoryId: String?,
            brandId: String?
        ) {
            viewModelScope.launch {
                val result = fetchChildMap(categoryId, brandId)
                updateSizeItems(result[SearchDrillDownInfo.Section.SIZE] ?: listOf())
                updateColorItems(result[SearchDrillDownInfo.Section.COLOR] ?: listOf())
                mutableChildMap.value = result

                publishSearchItemData()
            }
        }

        fun clearSizeAndColorItems() {
            updateSizeItems(emptyList())
            updateColorItems(emptyList())
        }

        // For CATEGORY and BRAND only the first id is used. Children are fetched when either the
        // new id or the other section's id is non-empty and not the default; otherwise size and
        // color are cleared. For example, choosing the default category while brand "b2" is set
        // still fetches with (default category, "b2").
        when (section) {
            SearchDrillDownInfo.Section.CATEGORY -> {
                val updatedCategoryId = ids.getOrNull(0)
                val originalBrandId = param.brandId
                if (!updatedCategoryId.isNullOrEmpty() && updatedCategoryId != defaultCategoryId) {
                    requestChildQueryParams(updatedCategoryId, originalBrandId)
                } else if (!originalBrandId.isNullOrEmpty() && originalBrandId != defaultBrandId) {
                    requestChildQueryParams(updatedCategoryId, originalBrandId)
                } else { // カテゴリもブランドもデフォルト値の場合、SIZEとCOLORをクリアする
                    clearSizeAndColorItems()
                }
                // Any change of category or brand drops the size and color choices, since the
                // available items change.
                param.categoryId = updatedCategoryId
                param.colorIds = listOf()
                param.sizeIds = listOf()

                updateCategoryLabel()
            }
            SearchDrillDownInfo.Section.BRAND -> {
                val originalCategoryId = param.categoryId
                val updatedBrandId = ids.getOrNull(0)
                if (!originalCategoryId.isNullOrEmpty() && originalCategoryId != defaultCategoryId) {
                    requestChildQueryParams(originalCategoryId, updatedBrandId)
                } else if (!updatedBrandId.isNullOrEmpty() && updatedBrandId != defaultBrandId) {
                    requestChildQueryParams(originalCategoryId, updatedBrandId)
                } else { // カテゴリもブランドもデフォルト値の場合、SIZEとCOLORをクリアする
                    clearSizeAndColorItems()
                }
                param.brandId = updatedBrandId
                param.colorIds = listOf()
                param.sizeIds = listOf()

                updateBrandLabel()
            }
            SearchDrillDownInfo.Section.SIZE -> {
                param.sizeIds = ids

                // Uses the lists from the last fetch. If nothing has been fetched, the list is
                // empty and the section becomes inactive with the not-selected label.
                val allItems = mutableChildMap.value?.get(section) ?: listOf()
                updateSizeItems(allItems)
            }
            SearchDrillDownInfo.Section.COLOR -> {
                param.colorIds = ids

                val allItems = mutableChildMap.value?.get(section) ?: listOf()
                updateColorItems(allItems)
            }
        }
        // Publishes straight away. For CATEGORY and BRAND a second snapshot follows when the child
        // fetch returns.
        publishSearchItemData()
    }

    /**
     * Emits the same object each time. Setting a LiveData value notifies observers even when the
     * value is unchanged.
     */
    fun closeSoftKeyboard() {
        mutableAction.value = Action.CloseSoftKeyboard
    }

    fun onSoftwareKeyboardCloseRequest() {
        closeSoftKeyboard()
    }

    fun onClearClick() {
        closeSoftKeyboard()
        // The keyboard is closed even if setup has not run and the method returns here.
        val tmpQueryParams = queryParams ?: return

        currentParams?.clearFilter(tmpQueryParams)

        updateCategoryLabel()
        updateBrandLabel()
        // Size and color are emptied without a new fetch, so both sections become inactive.
        updateSizeItems(emptyList())
        updateColorItems(emptyList())
        updatePriceInfo()
        updateSortInfo()
        updateSaleToggles()
        publishSearchItemData()
    }

    fun onSearchClick() {
        closeSoftKeyboard()
        // Sends a copy so that later edits to currentParams do not change the search that was
        // already emitted.
        val tmpSearchParams = currentParams?.copy() ?: return
        mutableAction.value = Action.Search(tmpSearchParams)
    }

    fun onSearchListScrollStateChanged(newState: Int){
        // Only the start of a drag closes the keyboard; idle and settling states are ignored.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            closeSoftKeyboard()
        }
    }

}
