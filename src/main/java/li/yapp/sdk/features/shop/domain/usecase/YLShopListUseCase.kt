/*
 * Builds one flat display list of section headers and shop rows from three shop lists (favorites,
 * nearest and by prefecture), optionally narrowed by a search keyword. createCells filters each
 * list with filterCells and drops any section whose filtered list is empty. Every kept section
 * gets a YLShopSectionCell header that shares the caller's design config. The result is List<Any>
 * because it mixes headers with YLShopListCell rows, always in the order favorites, nearest,
 * prefecture.
 */
package li.yapp.sdk.features.shop.domain.usecase

import android.app.Application

import li.yapp.sdk.R
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell

class YLShopListUseCase (private val application : Application) {

    /**
     * cellsの表示を、keywordにマッチしたものにフィルターする
     * keywordが空の場合はそのまま
     */
    private fun filterCells(cells: List<YLShopListCell>, keyword: String): List<YLShopListCell> {
        // Matching is a case-insensitive substring test on name, summary or address, and input
        // order is kept. Keyword "BUY" matches a cell named "Shibuya". A cell matching several
        // fields is still added once.
        if (keyword.isNotEmpty()) {
            val filteredCells = mutableListOf<YLShopListCell>()
            for (cell in cells) {
                if (cell.name.toLowerCase().contains(keyword.toLowerCase())
                    || cell.summary.toLowerCase().contains(keyword.toLowerCase())
                    || cell.address.toLowerCase().contains(keyword.toLowerCase())
                ) {
                    filteredCells.add(cell)
                }
            }
            return filteredCells
        } else {
            // The given list instance itself is returned, not a copy.
            return cells
        }
    }

    /**
     * セクション色、本文色などの各種パラメータを設定し、各セクションからリスト表示用のCellリストを生成する
     */
    fun createCells(
        favoriteSectionCells: List<YLShopListCell>,
        nearestSectionCells: List<YLShopListCell>,
        prefSectionCells: List<YLShopListCell>,
        sectionDesignConfig: YLShopSectionCell.DesignConfig,
        filter: String = "",
    ): List<Any> {

        val result = mutableListOf<Any>()

        // お気に入り
        val filteredFavoriteSectionCells = filterCells(favoriteSectionCells, filter)
        if (filteredFavoriteSectionCells.isNotEmpty()) {
            result.add(
                YLShopSectionCell(
                    text = application.getString(R.string.shop_list_favorite_shop_section),
                    designConfig = sectionDesignConfig,
                ),
            )
            result.addAll(filteredFavoriteSectionCells)
        }

        // 最寄りの店舗
        val filteredNearestSectionCells = filterCells(nearestSectionCells, filter)
        if (filteredNearestSectionCells.isNotEmpty()) {
            result.add(
                YLShopSectionCell(
                    text = application.getString(R.string.shop_list_near_shop_section),
                    designConfig = sectionDesignConfig,
                )
            )
            result.addAll(filteredNearestSectionCells)
        }

        // 都道府県ごと
        val filteredPrefSectionCells = filterCells(prefSectionCells, filter)
        if (filteredPrefSectionCells.isNotEmpty()) {
            // A header is added only where a row's prefecture differs from the previous row's, so
            // rows must arrive grouped by prefecture. A, A, B yields header A, two rows, header B,
            // one row, while A, B, A gives A a second header. Because prefName starts empty, a
            // leading row with an empty prefecture gets no header.
            var prefName = ""
            for (cell in filteredPrefSectionCells) {
                // 都道府県が変わったところでセクションヘッダを追加
                if (cell.prefecture != prefName) {
                    prefName = cell.prefecture
                    result.add(
                        YLShopSectionCell(
                        text = prefName,
                        designConfig = sectionDesignConfig,
                    ))
                }
                result.add(cell)
            }
        }

        return result
    }

    companion object {
        val TAG : String = YLShopListUseCase::class.java.simpleName
    }
}
