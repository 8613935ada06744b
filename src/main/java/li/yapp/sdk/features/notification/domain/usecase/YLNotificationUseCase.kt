/*
 * Passes each call straight to the injected YLNotificationRepository and adds no logic of its own.
 * Reloading returns a DataResult. Read state is checked or set through RxJava Singles keyed by
 * notification id.
 */
package li.yapp.sdk.features.notification.domain.usecase

import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features.notification.data.YLNotificationRepository
import li.yapp.sdk.features.notification.domain.entity.YLNotificationCell
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON

class YLNotificationUseCase @Inject constructor(
    private val repository: YLNotificationRepository
) {

    suspend fun reloadData(): DataResult<String> = repository.reloadData()

    /**
     * This is read once at construction, so it holds the repository's own Flow instance and does
     * not fetch it again on each access.
     */
    val notifications: Flow<List<YLNotificationCell>> = repository.notifications

    fun notifyPushEvent(entry: YLNotifyNotificationJSON.Entry) {
        repository.notifyPushEvent(entry)
    }

    fun isReadNotification(id: String): Single<Boolean> = repository.isReadNotification(id)

    fun setReadNotification(id: String): Single<Boolean> = repository.setReadNotification(id)

    suspend fun findTabName(tabUrl: String) = repository.findTabName(tabUrl)

    companion object {
        // Logcat.
        private val TAG = YLNotificationUseCase::class.java.simpleName
    }
}
