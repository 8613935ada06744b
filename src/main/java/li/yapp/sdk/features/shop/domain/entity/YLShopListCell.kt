package li.yapp.sdk.features.shop.domain.entity

import androidx.lifecycle.MutableLiveData

/**
 * A shop row of the search list. sectionIndex is the shop's place in the list of its own section,
 * which the map pages through when the row is chosen.
 */
data class YLShopListCell(
    val id: String,
    val name: String,
    val summary: String,
    val address: String,
    val prefecture: String,
    val distance: String,
    val isFavorite: Boolean,
    val sectionType: SectionType,
    val sectionIndex: Int,
    val designConfig: DesignConfig,
    val callBack: CallBack? = null
) {
    enum class SectionType { Favorite, Nearest, Pref }

    /**
     * GONE, not INVISIBLE, so a row that is not a favorite keeps no space for the icon.
     */
    val favoriteVisibility: Int
        get() = if (isFavorite) android.view.View.VISIBLE else android.view.View.GONE

    fun onClick() {
        // Without a callback, a click does nothing.
        callBack?.onShopCellClick(this)
    }

    interface CallBack {
        fun onShopCellClick(cell: YLShopListCell)
    }

    /**
     * A plain class, not a data class, so cells compare their DesignConfig by identity.
     */
    class DesignConfig(
        val listBackgroundColor: MutableLiveData<Int> = MutableLiveData(),
        val listTitleColor: MutableLiveData<Int> = MutableLiveData(),
        val listSubTitleColor: MutableLiveData<Int> = MutableLiveData(),
        val listFavoriteColor: MutableLiveData<Int> = MutableLiveData(),
        val listBorderColor: MutableLiveData<Int> = MutableLiveData()
    )
}
