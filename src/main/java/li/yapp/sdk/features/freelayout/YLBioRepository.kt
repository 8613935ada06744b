/*
 * Forwards reload requests unchanged to the remote data source and adds only a debug log. An empty
 * completion from the source passes through as is.
 */
package li.yapp.sdk.features.freelayout

import android.util.Log.d
import io.reactivex.Maybe
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

class YLBioRepository (
    val remoteDataSource: YLBioRemoteDataSource
) {
    companion object {
        @JvmField
        val TAG = YLBioRepository::class.java.simpleName
    }

    fun reloadData(url: String, queryMap: Map<String, String>, forceReload: Boolean) : Maybe<YLBioJSON.Feed> {
        d(TAG, "[reloadData] url=$url, queryMap=$queryMap, forceReload=$forceReload")

        return remoteDataSource
            .requestLayout(url, queryMap, forceReload)
    }
}
