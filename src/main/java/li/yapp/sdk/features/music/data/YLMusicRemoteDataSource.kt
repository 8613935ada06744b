/*
 * Passes the URL and query map to YLService.requestMusicLayout and returns the parsed music JSON
 * unchanged, so any service error reaches the caller.
 */
package li.yapp.sdk.features.music.data

import li.yapp.sdk.features.music.data.api.YLMusicJSON
import li.yapp.sdk.model.api.YLService

class YLMusicRemoteDataSource(private val service: YLService) {
    companion object {
        private val TAG = Companion::class.java.simpleName
    }

    suspend fun requestLayout(url: String, queryMap: Map<String, String>): YLMusicJSON {
        val logMessage = "[requestLayout] url=$url, queryMap=$queryMap"

        return service.requestMusicLayout(url, queryMap)
    }
}
