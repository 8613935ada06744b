/*
 * Forwards requests to the remote data source unchanged and exposes that source's own feed flow
 * object, adding no caching or mapping.
 */
package li.yapp.sdk.features.photoframe.data

import kotlinx.coroutines.flow.Flow

import li.yapp.sdk.features.photoframe.data.api.YLPhotoFrameJSON

class YLPhotoFrameRepository (private val remoteDataSource: YLPhotoFrameRemoteDataSource ) {
    companion object {
        @JvmStatic
        private val TAG = javaClass.simpleName
    }

    val photoFrameData: Flow<Result<YLPhotoFrameJSON.Feed>> = remoteDataSource.photoFrameData

    fun requestPhotoFrameJson(url: String) {
        remoteDataSource.requestLayout(url)
    }
}
