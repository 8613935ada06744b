/*
 * Keeps three lists of shop rows (favorites, nearest, by prefecture) and the current search
 * keyword, and republishes the combined list through cells whenever either changes. setCells turns
 * the raw YLShopCell lists into YLShopListCell rows stamped with their section and the current
 * cell design. render then hands all three lists, the section design and the keyword to
 * YLShopListUseCase.createCells. Row clicks come back through the YLShopListCell.CallBack this
 * class implements and, like the cancel action, go to the one CallBack set by setCallback.
 * setDesignConfig has to run before setCells, because each row keeps the cell design object that
 * existed when it was built.
 */
package li.yapp.sdk.features.shop.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopListUseCase

/**
 * The shop search list: favorites, the nearest shops and the shops by prefecture, filtered by the
 * search text.
 */
class YLShopListViewModel(private val useCase: YLShopListUseCase) : ViewModel(), YLShopListCell.CallBack {

    /**
     * The receiver of the list's two user actions: the cancel button and a tapped row.
     */
    interface CallBack {
        fun onCancelClick()
        fun onShopCellClick(cell: YLShopListCell)
    }

    /**
     * Nullable so the receiver can be dropped with setCallback(null); both forwarding methods then
     * do nothing.
     */
    private var callBack: CallBack? = null

    /** Section headers (YLShopSectionCell) and shop rows (YLShopListCell), in display order. */
    val cells = MutableLiveData<List<Any>>()

    val backgroundColor = MutableLiveData<Int>()
    val searchBarBackgroundColor = MutableLiveData<Int>()
    val searchBarTextColor = MutableLiveData<Int>()
    val searchBarHintColor = MutableLiveData<Int>()

    /**
     * Default configs, so rows built before setDesignConfig still have one to hold.
     */
    private var sectionDesignConfig = YLShopSectionCell.DesignConfig()
    private var cellDesignConfig = YLShopListCell.DesignConfig()
    private var favoriteCells: List<YLShopListCell> = listOf()
    private var nearestCells: List<YLShopListCell> = listOf()
    private var prefCells: List<YLShopListCell> = listOf()
    private var keyword = ""

    fun setCallback(callBack: CallBack?) {
        this.callBack = callBack
    }

    fun setDesignConfig(designConfig: YLShopData.DesignConfig) {
        backgroundColor.value = designConfig.contentBackgroundColor
        searchBarBackgroundColor.value = designConfig.searchBarBackgroundColor
        searchBarTextColor.value = designConfig.searchBarTextColor
        searchBarHintColor.value = designConfig.searchBarHintColor
        // Section headers share the content background color and take their own section text
        // color.
        sectionDesignConfig = YLShopSectionCell.DesignConfig(
            backgroundColor = designConfig.contentBackgroundColor,
            textColor = designConfig.sectionTextColor
        )
        // A new config object on each call, so rows built earlier keep the old one. Title,
        // subtitle and favorite mark all use the single cell text color.
        cellDesignConfig = YLShopListCell.DesignConfig().apply {
            listBackgroundColor.value = designConfig.cellBackgroundColor
            listTitleColor.value = designConfig.cellTextColor
            listSubTitleColor.value = designConfig.cellTextColor
            listFavoriteColor.value = designConfig.cellTextColor
            listBorderColor.value = designConfig.borderColor
        }
    }

    /**
     * A null list counts as empty, so its section yields no rows. Each call replaces all three
     * lists and redraws using the keyword already kept.
     */
    fun setCells(favoriteCells: List<YLShopCell>?, nearestCells: List<YLShopCell>?, prefCells: List<YLShopCell>?) {
        this.favoriteCells = toListCells(favoriteCells.orEmpty(), YLShopListCell.SectionType.Favorite)
        this.nearestCells = toListCells(nearestCells.orEmpty(), YLShopListCell.SectionType.Nearest)
        this.prefCells = toListCells(prefCells.orEmpty(), YLShopListCell.SectionType.Pref)
        render()
    }

    /**
     * Only the keyword changes here; the rows stay as setCells built them, and createCells
     * receives the new keyword on every render.
     */
    fun filter(keyword: String) {
        this.keyword = keyword
        render()
    }

    fun onCancelClick() {
        callBack?.onCancelClick()
    }

    override fun onShopCellClick(cell: YLShopListCell) {
        callBack?.onShopCellClick(cell)
    }

    /**
     * Sets cells.value directly, which LiveData allows only on the main thread.
     */
    private fun render() {
        cells.value = useCase.createCells(favoriteCells, nearestCells, prefCells, sectionDesignConfig, keyword)
    }

    /**
     * A row's section index is its place in its section; for prefectures, in its prefecture.
     */
    private fun toListCells(cells: List<YLShopCell>, sectionType: YLShopListCell.SectionType): List<YLShopListCell> {
        // For the prefecture section, the index last given to a row of each prefecture.
        val countByPrefecture = mutableMapOf<String, Int>()
        return cells.mapIndexed { index, cell ->
            val sectionIndex = if (sectionType == YLShopListCell.SectionType.Pref) {
                // A prefecture's first row gets 0 and each later row the previous value plus 1.
                // Rows in prefectures A, B, A get 0, 0, 1.
                countByPrefecture[cell.prefecture]?.plus(1) ?: 0
            } else {
                // Favorite and nearest rows use their position in the whole list.
                index
            }
            // Records the index so the next row of the same prefecture continues from it.
            countByPrefecture[cell.prefecture] = sectionIndex
            // callBack = this routes each row's click back through onShopCellClick to the screen's
            // CallBack.
            YLShopListCell(
                id = cell.id,
                name = cell.title,
                summary = cell.summary,
                address = cell.subTitle,
                prefecture = cell.prefecture,
                distance = cell.distanceString,
                isFavorite = cell.isFavorite,
                sectionType = sectionType,
                sectionIndex = sectionIndex,
                designConfig = cellDesignConfig,
                callBack = this
            )
        }
    }

    /**
     * Builds the view model by reflection. modelClass must have a public constructor taking one
     * YLShopListUseCase, or getConstructor throws NoSuchMethodException.
     */
    class Factory(private val useCase: YLShopListUseCase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(YLShopListUseCase::class.java).newInstance(useCase)
    }
}
