/*
 * Fetches notification data from the remote service: one call requests the notification layout
 * with an empty parameter map and returns its feed, the other returns the feed title fetched for a
 * tab URL.
 */
package li.yapp.sdk.features.notification.data

import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLAppJSON

class YLNotificationRemoteDataSource (
    private val service: YLService,
) {
    companion object {
        private val TAG = YLNotificationRemoteDataSource::class.java.simpleName
    }

    suspend fun requestLayout(): YLNotificationJSON.Feed {
        return service.requestNotificationLayout(mapOf()).feed
    }

    suspend fun requestTabName(tabUrl: String): String {
        return service.requestNotificationName(tabUrl).feed.title
    }
}
