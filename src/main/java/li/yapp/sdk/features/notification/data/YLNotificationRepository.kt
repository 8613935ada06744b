/*
 * Keeps the observable list of notification cells, built from the remote layout and the local
 * notification logs. reloadData fetches the feed and prunes the local logs. It then drops entries
 * tagged geofence, ibeacon or pull, merges the rest with local history and emits them as cells.
 * notifyPushEvent reloads in the background and, only if that fails, inserts or replaces the
 * pushed entry in the current list.
 */
package li.yapp.sdk.features.notification.data

import android.app.Application
import android.view.View
import io.reactivex.Single
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.features.notification.domain.entity.YLNotificationCell
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.util.YLAPIUtil

class YLNotificationRepository(
    private val remoteDataSource: YLNotificationRemoteDataSource,
    private val localDataSource: YLNotificationLocalDataSource,
    private val application: Application
) {
    companion object {
        private val TAG = YLNotificationRepository::class.java.simpleName
    }

    /**
     * Starts empty, so observers see no cells until a reload or push fallback emits; as a
     * StateFlow it skips emitting a list equal to the current one.
     */
    private val notificationCells = MutableStateFlow<List<YLNotificationCell>>(emptyList())
    val notifications: Flow<List<YLNotificationCell>> = notificationCells

    private fun convertToCell(entry: YLNotificationJSON.Entry): YLNotificationCell {
        // A null category or any value other than geofence or ibeacon gives an empty icon URL.
        val categoryImagePath = when (entry.category?.getCategoryValue(application, "notification?type")) {
            "geofence" -> "https://${YLAPIUtil.endpoint(application).host}/static/2x/icon/07-map-marker.png"
            "ibeacon" -> "https://${YLAPIUtil.endpoint(application).host}/static/2x/icon/275-broadcast.png"
            else -> ""
        }

        val title = entry.title ?: ""
        val summary = entry.summary
        // Only the first link is used; an entry without links gets a default YLLink instead of
        // null.
        val thumbnailInfo = entry.link?.firstOrNull() ?: YLLink()

        // Each visibility flag follows its field: an empty title, a null or empty summary, or a
        // missing image source sets View.GONE.
        return YLNotificationCell(
            id = entry.id ?: "",
            iconUrl = categoryImagePath,
            date = entry.updated,
            title = title,
            titleVisibility = if (title.isEmpty()) View.GONE else View.VISIBLE,
            body = summary,
            bodyVisibility = if (summary.isNullOrEmpty()) View.GONE else View.VISIBLE,
            imageUrl = entry.content?._src ?: "",
            imageVisibility = if (entry.content?._src.isNullOrEmpty()) View.GONE else View.VISIBLE,
            link = thumbnailInfo
        )
    }

    private fun convertToCellData(entries: List<YLNotificationJSON.Entry>): List<YLNotificationCell> {
        return entries.map { convertToCell(it) }
    }

    /**
     * The local logs are pruned against the full fetched list, before the category filter below
     * runs.
     */
    private suspend fun cleanUpEntries(entries: List<YLNotificationJSON.Entry>): List<YLNotificationJSON.Entry> {
        // プッシュ通知ログに存在して通知履歴ログに存在しないエントリを削除
        localDataSource.removeNotificationLogOfPush(entries)

        // 通知履歴ログに存在してエントリー一覧に存在しないエントリーを削除
        localDataSource.removeNotificationLog(entries)

        // 保持期限より古いエントリーを削除する
        localDataSource.removeExpiredNotificationLog()

        // geofence、ibeacon、pull のカテゴリを持つエントリーを除外する
        val filterTags = listOf("geofence", "ibeacon", "pull")
        // Kept when the category list is null or no category term matches a filter tag, e.g.
        // categories [news, pull] drop the entry and [news] keeps it.
        val postEntries = entries.filter { entry ->
            entry.category?.filter { category ->
                filterTags.any { it == category._term }
            }.isNullOrEmpty()
        }

        // 通知の履歴情報とマージし、通知のエントリーを取得
        return localDataSource.getMergedEntryList(postEntries)
    }

    /**
     * Any Exception thrown before emit becomes a Failure and leaves the published list unchanged.
     */
    suspend fun reloadData(): DataResult<String> {
        try {
            val response = remoteDataSource.requestLayout()
            val cleanEntries = cleanUpEntries(response.entry)
            notificationCells.emit(convertToCellData(cleanEntries))
            return DataResult.Success(response.id)
        } catch(e: Exception) {
            return DataResult.Failure(e)
        }
    }

    fun isReadNotification(id: String): Single<Boolean> = localDataSource.isReadNotification(id)

    fun setReadNotification(id : String): Single<Boolean> = localDataSource.setReadNotification(id)

    suspend fun findTabName(tabUrl: String): String = remoteDataSource.requestTabName(tabUrl)

    fun notifyPushEvent(entry: YLNotifyNotificationJSON.Entry) {
        // Launched in GlobalScope, so this returns at once and the work is not bound to a caller's
        // lifecycle.
        GlobalScope.launch {
            val result = reloadData()
            if (result is DataResult.Success) {
                // reload に成功した場合は、そのまま反映されているのでなにもしない
                return@launch
            } else if (result is DataResult.Failure) {
                // reload に失敗したときは、受け取った通知だけを反映する
                val entryJSON = YLNotificationJSON.Entry().apply {
                    this.id = entry.id
                    this.title = entry.title
                    this.summary = entry.summary
                    this.content = entry.content
                    this.updated = entry.updated
                    this.cell_type = entry.cell_type
                    this.category = entry.category
                    this.link = entry.link
                }
                // Built directly from the push payload, so this cell skips the category filter and
                // history merge that reload applies.
                val cell = convertToCell(entryJSON)

                // 同じ id のセルがあれば置き換え、なければ追加する
                val currentNotifications = notificationCells.value
                val currentModifiableNotifications = currentNotifications.toMutableList()
                // Matches by id; null ids become empty strings in convertToCell, so two such cells
                // match each other.
                val index = currentModifiableNotifications.indexOfFirst { it.id == cell.id }
                if (index >= 0) {
                    currentModifiableNotifications[index] = cell
                } else {
                    currentModifiableNotifications.add(cell)
                }
                // Newest first by date.
                if (currentModifiableNotifications.size > 1) {
                    // 1つ以下の場合は並べ替えの必要がないので省く
                    currentModifiableNotifications.sortByDescending { it.date }
                }
                notificationCells.emit(currentModifiableNotifications)
            }
        }
    }
}
