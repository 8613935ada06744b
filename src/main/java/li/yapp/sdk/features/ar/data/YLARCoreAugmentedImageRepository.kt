package li.yapp.sdk.features.ar.data

import io.reactivex.Maybe
import li.yapp.sdk.features.ar.data.api.YLARCoreAugmentedImageJSON

/**
 * Hands the augmented-image requests to the remote data source.
 */
class YLARCoreAugmentedImageRepository(private val remoteDataSource: YLARCoreAugmentedImageRemoteDataSource) {

    /**
     * Passes the request on unchanged; whatever the data source emits, or fails with, reaches the
     * caller.
     */
    fun reloadData(url: String, queryMap: Map<String, String>): Maybe<YLARCoreAugmentedImageJSON.Feed> =
        remoteDataSource.requestContents(url, queryMap)
}
