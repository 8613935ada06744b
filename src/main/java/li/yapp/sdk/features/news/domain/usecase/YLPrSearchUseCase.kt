/*
 * Builds the rows of a search screen from two sources: fetched results and stored history, both
 * drawn with one shared look. Theme colors and the two row heights are read once, when the use
 * case is constructed, and reused for every cell. reloadData maps fetched feed entries to cells.
 * reloadHistory maps stored history rows to cells, parsing each saved link string back into a
 * YLLink with Gson. saveHistory does the reverse and stores the link as a JSON string. Every cell
 * built here gets the caller's callback, so a tap reaches the caller.
 */
package li.yapp.sdk.features.news.domain.usecase

import android.util.Log

import io.reactivex.Single

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.news.data.YLPrSearchHistoryRepository
import li.yapp.sdk.features.news.data.YLPrSearchRepository
import li.yapp.sdk.features.news.domain.entity.YLPrSearchCell
import li.yapp.sdk.features.news.domain.entity.YLPrSearchData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLColorUtil
import li.yapp.sdk.util.YLGsonUtil

class YLPrSearchUseCase(application: YLApplication,
                        private val prSearchRepository: YLPrSearchRepository,
                        private val prSearchHistoryRepository: YLPrSearchHistoryRepository) {

    private val cellBackgroundColor = application.getColor("tableviewcell-background-color")
    private val cellBorderColor = application.getColor("tableviewcell-border-color")
    private val cellTitleColor = application.getColor("tableviewcell-text-color")
    /**
     * Derived from the same text color as titles, passed through changeAlpha with 0.2f.
     */
    private val cellLabelColor = YLColorUtil.changeAlpha(application.getColor("tableviewcell-text-color"), 0.2f)
    /**
     * getDimension returns pixels as a Float, and toInt truncates, so a 56.75px height becomes 56.
     */
    private val cellHeight = application.resources.getDimension(R.dimen.pr_search_result_cell_height).toInt()
    private val historyCellHeight = application.resources.getDimension(R.dimen.pr_search_history_cell_height).toInt()

    fun reloadData(url: String, callback: YLPrSearchCell.Callback): Single<YLPrSearchData> {
        // Each feed entry becomes one cell, in feed order, using the result row height. The whole
        // JSON is logged on every emission.
        return prSearchRepository.reloadData(url).map { json ->
            Log.d(TAG, "[reloadData json=${json}]")

            json.feed
                .let { feed ->
                    YLPrSearchData(
                        title = feed.title,
                        id = feed.id,
                        cells = feed.entry
                            .map { entry ->
                                YLPrSearchCell(
                                    imageUrl = entry.contentImageUrl,
                                    title = entry.title,
                                    link = entry.urlYLLink,
                                    designConfig = YLPrSearchCell.DesignConfig(
                                        height = cellHeight,
                                        imageCornerRadius = 0.2f,
                                        backgroundColor = cellBackgroundColor,
                                        titleColor = cellTitleColor,
                                        labelColor = cellLabelColor,
                                        borderColor = cellBorderColor)
                                ).also {
                                    // The callback is a mutable property, not a constructor
                                    // parameter, so it must be attached here. Without it, clicks
                                    // on the cell would be ignored.
                                    it.callback = callback
                                }
                            })
                }
        }
    }

    fun reloadHistory(url: String, callback: YLPrSearchCell.Callback): Single<List<YLPrSearchCell>> {
        // History rows use historyCellHeight instead of cellHeight but otherwise share the result
        // rows' design. One Gson instance is created per emitted list and reused for each row.
        return prSearchHistoryRepository.find(url).map { list ->
            val gson = YLGsonUtil.gson()
            // A null stored link stays null. Otherwise the JSON string is parsed back into a
            // YLLink, matching the format saveHistory writes.
            list.map { history ->
                YLPrSearchCell(
                    imageUrl = history.imageURL,
                    title = history.title,
                    link = history.link?.let { gson.fromJson(it, YLLink::class.java) },
                    designConfig = YLPrSearchCell.DesignConfig(
                        height = historyCellHeight,
                        imageCornerRadius = 0.2f,
                        backgroundColor = cellBackgroundColor,
                        titleColor = cellTitleColor,
                        labelColor = cellLabelColor,
                        borderColor = cellBorderColor)
                ).also {
                    it.callback = callback
                }
            }
        }
    }

    /**
     * When the link is absent, null is stored instead of a JSON string, and reloadHistory later
     * reads it back as a null link.
     */
    fun saveHistory(url: String, title: String, imageURL: String, link: YLLink? = null) {
        Log.d(TAG, "[saveHistory url=$url title=$title imageURL=$imageURL link=$link]")

        prSearchHistoryRepository.save(url, title, imageURL, link?.let { YLGsonUtil.gson().toJson(it) })
    }

    companion object {
        private val TAG = YLPrSearchUseCase::class.java.simpleName
    }
}
