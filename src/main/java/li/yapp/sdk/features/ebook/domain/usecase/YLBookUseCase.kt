/*
 * Loads a book series from a URL by asking the repository and turning the response into series
 * data.
 */
package li.yapp.sdk.features.ebook.domain.usecase

import io.reactivex.Single

import li.yapp.sdk.features.ebook.data.repository.YLBookRepository
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData

class YLBookUseCase(private val repository: YLBookRepository) {

    companion object {
        val TAG = YLBookUseCase::class.java.simpleName
    }

    /**
     * [url]を使って、シリーズを取得します。
     */
    fun reloadData(url: String): Single<YLBookSeriesData> {
        // No extra request parameters are sent. Each emitted response goes through
        // ReloadDataFunction.
        return repository.reloadData(url, emptyMap()).map(ReloadDataFunction)
    }
}
