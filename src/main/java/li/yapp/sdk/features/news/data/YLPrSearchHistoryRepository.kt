package li.yapp.sdk.features.news.data

import io.reactivex.Single
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory

/**
 * The results opened from a news search, kept per search url.
 */
class YLPrSearchHistoryRepository(
    private val localDataSource: YLPrSearchHistoryLocalDataSource
) {
    /**
     * The history of the search url, newest first.
     */
    fun find(url: String): Single<List<YLPrSearchHistory>> = localDataSource.find(url)

    /**
     * Passes an opened result to the local store under the search url; extra may be null.
     */
    fun save(url: String, title: String, imageURL: String, extra: String?) {
        localDataSource.save(url, title, imageURL, extra)
    }
}
