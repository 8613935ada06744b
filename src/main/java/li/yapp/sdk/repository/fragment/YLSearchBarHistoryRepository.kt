package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import li.yapp.sdk.model.database.YLSearchBarHistory

/**
 * The keywords searched from the search bars of a page, kept per page URL.
 */
class YLSearchBarHistoryRepository(
    private val localDataSource: YLSearchBarHistoryLocalDataSource
) {
    /**
     * Handed on as is: whether a repeated keyword is stored twice is up to the data source.
     */
    fun save(targetUrl: String, searchKeyword: String) {
        localDataSource.save(targetUrl, searchKeyword)
    }

    /**
     * The history of the page, newest first.
     */
    fun find(url: String): Single<List<YLSearchBarHistory>> = localDataSource.find(url)
}
