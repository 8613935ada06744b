/*
 * Drives YLShopListViewModel directly. setCells takes three shop lists and builds one list of
 * section header cells and shop cells, filter narrows that list by search text, and clicking a row
 * reports the cell through the callback installed at construction. shown() turns the cell list
 * into "#header" and id strings, so a whole layout can be compared in one assertion.
 */
package li.yapp.sdk.features.shop.presentation.viewmodel

import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopListUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLShopListViewModelTest {

    private val clicked = mutableListOf<YLShopListCell>()
    /**
     * The callback and design config are set before any setCells call, so the header cells can
     * carry the section text color.
     */
    private val viewModel = YLShopListViewModel(YLShopListUseCase(RuntimeEnvironment.getApplication())).apply {
        setCallback(object : YLShopListViewModel.CallBack {
            override fun onCancelClick() {}
            override fun onShopCellClick(cell: YLShopListCell) {
                clicked.add(cell)
            }
        })
        // The literal is a Long in Kotlin because it exceeds Int's range; toInt gives the signed
        // ARGB int that the config takes.
        setDesignConfig(YLShopData.DesignConfig(sectionTextColor = 0xFF00FF00.toInt()))
    }

    private fun shop(id: String, address: String, distance: String = "") =
        YLShopCell(id = id, title = "Shop $id", subTitle = address, distanceString = distance)

    /** Section headers as "#text", shops as their id. */
    private fun shown() = viewModel.cells.value!!.map {
        when (it) {
            is YLShopSectionCell -> "#" + it.text
            is YLShopListCell -> it.id
            else -> error("unexpected $it")
        }
    }

    @Test
    fun shopsComeInFavoriteNearestAndPrefectureSectionsAndAChosenShopKeepsItsPlaceInItsSection() {
        val sapporo = shop("d", "北海道札幌市中央区1-1")
        val shibuya = shop("e", "東京都渋谷区神南1-1")
        val shinjuku = shop("f", "東京都新宿区西新宿2-2")
        // The first list gives one section, the second gives a section with distances, and the
        // third is grouped by prefecture, so e and f each appear twice.
        viewModel.setCells(
            listOf(shop("a", "神奈川県横浜市西区3-3")),
            listOf(shibuya.copy(distanceString = "0.5 km"), shinjuku.copy(distanceString = "2.0 km")),
            listOf(sapporo, shibuya, shinjuku)
        )

        assertEquals(listOf("#お気に入り店舗", "a", "#最寄りの店舗", "e", "f", "#北海道", "d", "#東京都", "e", "f"), shown())
        val rows = viewModel.cells.value!!.filterIsInstance<YLShopListCell>()
        // Only the second list's copies carry distances; the prefecture rows keep the empty
        // default.
        assertEquals(listOf("", "0.5 km", "2.0 km", "", "", ""), rows.map { it.distance })
        val section = viewModel.cells.value!!.first() as YLShopSectionCell
        assertEquals(0xFF00FF00.toInt(), section.designConfig.textColor)

        // The last row is f under the Tokyo header, so the click reports a prefecture section.
        rows.last().onClick()
        assertEquals(YLShopListCell.SectionType.Pref, clicked.single().sectionType)
        assertEquals("東京都", clicked.single().prefecture)
        assertEquals(1, clicked.single().sectionIndex)
    }

    @Test
    fun theSearchTextKeepsMatchingShopsOnlyAndEmptySectionsLoseTheirHeader() {
        viewModel.setCells(
            listOf(shop("a", "神奈川県横浜市西区3-3")),
            null,
            listOf(shop("d", "北海道札幌市中央区1-1"), shop("e", "東京都渋谷区神南1-1"))
        )
        // The text matches only e's address; a and d vanish, and their headers go with them.
        viewModel.filter("渋谷")
        assertEquals(listOf("#東京都", "e"), shown())
        // The text matches the title "Shop d" regardless of case.
        viewModel.filter("SHOP D")
        assertEquals(listOf("#北海道", "d"), shown())
        viewModel.filter("")
        assertEquals(listOf("#お気に入り店舗", "a", "#北海道", "d", "#東京都", "e"), shown())
        // Null lists yield no cells at all, not empty sections.
        viewModel.setCells(null, null, null)
        assertEquals(emptyList<String>(), shown())
    }
}
