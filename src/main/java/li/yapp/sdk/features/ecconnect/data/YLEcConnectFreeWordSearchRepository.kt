/*
 * Keeps a local history of free-word searches in the Orma database and turns appearance info into
 * the free-word search appearance entity. deleteAll launches its work in externalScope on
 * ioDispatcher and returns before the rows are gone. findLatestHistoriesOf and saveHistory suspend
 * and run on Dispatchers.IO rather than the injected dispatcher. saveHistory keeps one row per
 * keyword by refreshing its updatedAt, so a keyword that is searched again moves back to the front
 * of findLatestHistoriesOf.
 */
package li.yapp.sdk.features.ecconnect.data

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import li.yapp.sdk.features.ecconnect.data.api.FreeWordSearchAppearanceMapper
import li.yapp.sdk.features.ecconnect.data.db.YLEcConnectSearchHistory
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance
import li.yapp.sdk.model.database.OrmaHandler

class YLEcConnectFreeWordSearchRepository @JvmOverloads constructor(
    private val ormaHandler: OrmaHandler,
    private val externalScope: CoroutineScope = GlobalScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        private val tag = YLEcConnectFreeWordSearchRepository::class.simpleName
    }

    fun deleteAll() {
        externalScope.launch(ioDispatcher) {
            ormaHandler.db.transactionSync {
                ormaHandler.db.relationOfYLEcConnectSearchHistory().deleter().execute()
            }
        }
    }

    /**
     * Newest first, with at most count rows; for example, after saving A, then B, then A again, a
     * count of 2 returns A then B.
     */
    suspend fun findLatestHistoriesOf(count: Int): List<YLEcConnectSearchHistory> {
        return withContext(Dispatchers.IO) {
            ormaHandler.db.relationOfYLEcConnectSearchHistory().selector()
                .orderByUpdatedAtDesc()
                .limit(count)
                .toList()
        }
    }

    fun getAppearance(info: AppearanceInfo): FreeWordSearchAppearance {
        return FreeWordSearchAppearanceMapper.mapToEntity(info = info)
    }

    /**
     * The result is whatever the update or the insert execute call returns, which is why the type
     * is Any.
     */
    suspend fun saveHistory(keyword: String): Any {
        return withContext(Dispatchers.IO) {
            val history = ormaHandler.db.relationOfYLEcConnectSearchHistory().selector()
                .keywordEq(keyword).firstOrNull()

            // An existing keyword is found by its id and keyword, and only its timestamp changes,
            // so no duplicate row is added.
            if (history != null) {
                ormaHandler.db.relationOfYLEcConnectSearchHistory().updater()
                    .idEq(history.id)
                    .keywordEq(keyword)
                    .updatedAt(System.currentTimeMillis())
                    .execute()
            } else {
                ormaHandler.db.relationOfYLEcConnectSearchHistory().inserter().execute(
                    YLEcConnectSearchHistory(
                        keyword = keyword,
                        updatedAt = System.currentTimeMillis()
                    )
                )
            }
        }
    }
}
