/*
 * Turns a list of bio JSON entries into cell models and groups those cells into rows by width
 * fraction. makeCommonList and makePrList differ only in which factory builds split-column cells,
 * and both delegate to makeList. makeList prepares each entry's category appearance and keeps a
 * running width sum for the current row. It picks a cell type through convertEntry, attaches the
 * caller's callback when it matches that cell's interface, and appends the cell. When a row closes
 * with a gap narrower than one pixel per cell, its cells are widened to fill it.
 */
package li.yapp.sdk.features.freelayout.data

import android.content.Context
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.util.YLWindowUtil

object YLBioEntityParser {
    /**
     * If callback is null, no cell gets a callback.
     */
    fun makeCommonList(context: Context,
                       entryList: List<YLBioJSON.Entry>,
                       searchBarHistoryRepository: YLSearchBarHistoryRepository,
                       callback: YLBioCallback? = null): List<YLBioCell> {
        return makeList(context, entryList, searchBarHistoryRepository, callback, ::convertEntryToDividedData)
    }

    fun makePrList(context: Context,
                   entryList: List<YLBioJSON.Entry>,
                   searchBarHistoryRepository: YLSearchBarHistoryRepository,
                   callback: YLBioCallback):List<YLBioCell>{
        return makeList(context, entryList, searchBarHistoryRepository, callback, ::convertEntryToPrDividedData)
    }

    private fun convertEntryToDividedData(context: Context, entry: YLBioJSON.Entry): YLBioDividedCell {
        return YLBioDividedCell.create(context, entry)
    }

    private fun convertEntryToPrDividedData(context: Context, entry: YLBioJSON.Entry): YLBioPrDividedCell {
        return YLBioPrDividedCell.create(context, entry)
    }

    /**
     * The first matching case wins, so a search bar entry is never treated as a carousel. The
     * result is null only for a horizontal-scroll entry that has no valid child.
     */
    private fun convertEntry(context: Context,
                             entry: YLBioJSON.Entry,
                             searchBarHistoryRepository: YLSearchBarHistoryRepository,
                             convertEntryToDividedData: (Context, YLBioJSON.Entry)->YLBioCell): YLBioCell? {
        val primaryColumnWidthFraction = entry.categoryAppearance?.primary_column_width_fraction ?: 1f
        return when {
            entry.isSearchBar -> YLBioSearchBarCell.create(context, entry, searchBarHistoryRepository)
            entry.cell_type == "horizontal-scroll" -> {
                // A carousel needs at least one valid child entry
                if (entry.entry.isNotEmpty() && entry.entry.any { it.isValid }) {
                    YLBioCarouselCell.create(context, entry, searchBarHistoryRepository)
                } else {
                    null
                }
            }
            // Only a fraction strictly between 0 and 1 uses the split factory. For example, 0.4
            // gives a divided cell, while 1.5, 0 or a missing value (read as 1) give a normal
            // cell.
            0f < primaryColumnWidthFraction && primaryColumnWidthFraction < 1f -> convertEntryToDividedData(context, entry)
            primaryColumnWidthFraction >= 1f -> YLBioNormalCell.create(context, entry)
            else -> YLBioNormalCell.create(context, entry)
        }
    }

    private fun makeList(context: Context,
                         entryList: List<YLBioJSON.Entry>,
                         searchBarHistoryRepository: YLSearchBarHistoryRepository,
                         callback: YLBioCallback?,
                         convertEntryToDividedData: (Context, YLBioJSON.Entry)->YLBioCell): List<YLBioCell>{
        // columnEntryList holds the built cells of the current row. columnWidthFractionSUM also
        // counts entries that produced no cell.
        var columnEntryList = arrayListOf<YLBioCell>()
        val resultList = arrayListOf<YLBioCell>()
        var columnWidthFractionSUM = 0f
        entryList.forEach { entry ->
            entry.getCategoryAppearance(context)
            entry.entry?.forEach {
                it.getCategoryAppearance(context)
            }
            // A missing width counts as 0, so such an entry never closes a row.
            val widthFraction = entry.categoryAppearance?.width_fraction ?: 0f
            // The current row closes when this entry would push the sum past 1. For example, 0.5 +
            // 0.3 followed by 0.3 gives 1.1. The last row is never checked, because no later entry
            // overflows it.
            if (columnWidthFractionSUM + widthFraction > 1) {
                // Example on a 360-pixel display: three cells of 0.333 leave 0.001, which is 0.36
                // pixels. That is fewer than 3 cells, so each cell becomes 0.333 / 0.999 ≈ 0.3333.
                val diff = 1 - columnEntryList.map{it.widthFraction}.sum()
                val width = diff * YLWindowUtil.getApplicationDisplayWidth(context)
                // When the leftover gap is narrower than one pixel per cell, stretch the row to fill it
                if(columnEntryList.isNotEmpty() && width < columnEntryList.size){
                    columnEntryList.forEach{it.widthFraction = it.widthFraction/columnWidthFractionSUM}
                }
                // The cells were changed in place, and resultList holds those same objects, so the
                // stretched widths carry through to the result.
                columnEntryList = arrayListOf()
                columnWidthFractionSUM = 0f
            }
            columnWidthFractionSUM += widthFraction
            val entryWrapper = convertEntry(
                context,
                entry,
                searchBarHistoryRepository,
                convertEntryToDividedData
            )
            // A cell gets the callback only if the callback implements that cell type's own
            // interface. Any other combination leaves the cell's callback unset.
            if (entryWrapper != null) {
                if (callback != null) {
                    when (entryWrapper) {
                        is YLBioNormalCell -> {
                            if (callback is YLBioNormalCell.YLBioNormalViewModelCallback) {
                                entryWrapper.callback = callback
                            }
                        }
                        is YLBioDividedCell -> {
                            if (callback is YLBioDividedCell.YLBioDividedViewModelCallback) {
                                entryWrapper.callback = callback
                            }
                        }
                        is YLBioPrDividedCell -> {
                            if (callback is YLBioPrDividedCell.YLBioDividedViewModelCallback) {
                                entryWrapper.callback = callback
                            }
                        }
                        is YLBioSearchBarCell -> {
                            if (callback is YLBioSearchBarCell.YLBioSearchBarViewModelCallback) {
                                entryWrapper.callback = callback
                            }
                        }
                        is YLBioCarouselCell -> {
                            if (callback is YLBioCarouselCell.YLBioCarouselViewModelCallback) {
                                entryWrapper.callback = callback
                            }
                        }
                    }
                }
                // Rejected entries are left out of both the row and the result.
                columnEntryList.add(entryWrapper)
            }
            entryWrapper?.let{
                resultList.add(it)
            }
        }
        return resultList
    }
}
