/*
 * Turns a detail page fetched by the repository into display data, and records search keywords.
 * reloadData asks the repository for the link's JSON and keeps its same-JSON flag as hasUpdate. It
 * copies the feed's title and id, then has the free-layout parser build cells from the entries,
 * handing the parser the search-history repository and the caller's callback.
 */
package li.yapp.sdk.features.news.domain.usecase

import android.content.Context
import android.util.Log

import io.reactivex.Single

import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.features.news.data.YLPrDetailRepository
import li.yapp.sdk.features.news.domain.entity.YLPrDetailData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

class YLPrDetailUseCase(
    val context: Context,
    val repository: YLPrDetailRepository,
    private val searchBarHistoryRepository: YLSearchBarHistoryRepository
) {
    /**
     * A feed whose entry is null yields an empty cell list rather than an error.
     */
    fun reloadData(link: YLLink, callback: YLBioCallback): Single<YLPrDetailData> {
        Log.d(TAG, "[reloadData] link=${link}, callback=${callback}")
        // The empty map is passed as the repository's second argument; the pair destructures into
        // the same-JSON flag and the parsed JSON.
        return repository.reloadData(link._href, emptyMap()).map { (isJSONSame, json) ->
            return@map YLPrDetailData(
                isJSONSame,
                json.feed.title,
                json.feed.id,
                json.feed.entry?.let {
                    YLBioEntityParser.makePrList(
                        context,
                        it,
                        searchBarHistoryRepository,
                        callback
                    )
                } ?: emptyList()
            )
        }
    }

    /**
     * Saves the keyword under the given target URL through the history repository.
     */
    fun historySave(url: String, keyword: String) {
        searchBarHistoryRepository.save(targetUrl = url, searchKeyword = keyword)
    }

    companion object {
        private val TAG = YLPrDetailUseCase::class.java.simpleName
    }
}
