/*
 * Turns a reloaded feed into YLBioData for the view model and saves search-bar keywords to
 * history.
 */
package li.yapp.sdk.features.freelayout

import android.app.Application
import android.util.Log.d
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.freelayout.data.YLBioData
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

class YLBioUseCase (
    private val application: Application,
    private val repository: YLBioRepository,
    private val searchBarHistoryRepository: YLSearchBarHistoryRepository
) {
    companion object {
        @JvmField
        val TAG = YLBioUseCase::class.java.simpleName
    }

    /**
     * History entries are saved under the page URL together with the keyword.
     */
    fun historySave(url: String, keyword: String) {
        searchBarHistoryRepository
            .save(url, keyword)
    }

    /**
     * Requests the tab link's href with no query parameters. Work and mapping both run on the io
     * scheduler, so subscribers must switch threads before touching views. A missing brightness
     * becomes 0 and missing entries become an empty list. When the source completes empty, the map
     * is skipped and no data is emitted.
     */
    fun reloadData(tabbarLink: YLLink, forceReload: Boolean, callback: YLBioCallback) : Maybe<YLBioData> {
        d(TAG, "[reloadData] tabbarLink=$tabbarLink, forceReload=$forceReload")

        return repository
            .reloadData(
                tabbarLink._href,
                mapOf(),
                forceReload
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { feed ->
                YLBioData(
                    feed.title,
                    feed.id,
                    feed.device
                        ?.brightness
                        ?: 0,
                    feed
                        .entry
                        ?.let {
                            // The parser receives the history repository and the callback along
                            // with the entries, so the cells it builds can reach both.
                            YLBioEntityParser
                                .makeCommonList(application, it, searchBarHistoryRepository, callback)
                        }
                        ?: emptyList()
                )
            }
    }

}
