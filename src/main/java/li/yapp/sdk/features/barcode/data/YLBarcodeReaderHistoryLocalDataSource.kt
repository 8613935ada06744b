/*
 * Keeps barcode reader history rows in the Orma database, grouped by a completion key. find
 * returns a key's rows ordered by id descending, and deleteAll clears every row when the
 * Completable is subscribed. save works on the IO dispatcher inside one transaction. A row already
 * holding the same key and result is deleted and inserted again, so it gets the highest id.
 * Otherwise, when the key already has 20 or more rows, its lowest-id row is removed first.
 */
package li.yapp.sdk.features.barcode.data

import io.reactivex.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.di.IoDispatcher
import li.yapp.sdk.model.database.YLBarcodeReaderHistory
import li.yapp.sdk.model.database.YLBarcodeReaderHistory_Relation

class YLBarcodeReaderHistoryLocalDataSource(
    private val orma: OrmaDatabase,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {

    companion object

    private fun barcodeReaderHistoryRelation(): YLBarcodeReaderHistory_Relation =
         orma.relationOfYLBarcodeReaderHistory()

    /**
     * Counts by loading every row with this completion, not through a count query.
     */
    private fun getRecodeLength(completion: String): Int =
        barcodeReaderHistoryRelation().completionEq(completion).toList().size

    /**
     * A row matches only when both completion and result are equal.
     */
    private fun isExist(completion: String, result: String): Boolean =
        !barcodeReaderHistoryRelation()
            .selector()
            .completionEq(completion)
            .resultEq(result)
            .isEmpty()

    /**
     * Removes rows for every completion, not just one key.
     */
    fun deleteAll(): Completable = orma.transactionAsCompletable {
        barcodeReaderHistoryRelation().deleter().execute()
    }

    suspend fun find(completion: String): List<YLBarcodeReaderHistory> = withContext(ioDispatcher) {
        barcodeReaderHistoryRelation()
            .selector()
            .completionEq(completion)
            .orderByIdDesc()
            .toList()
    }

    suspend fun save(
        completion: String,
        result: String,
    ) = withContext(ioDispatcher) {
        // The synchronous transaction makes the lookup, the delete and the insert commit together.
        orma.transactionSync {
            val relation = barcodeReaderHistoryRelation()
            val isSavedEntity = isExist(completion, result)

            if (isSavedEntity) {
                // If several identical rows exist, only the first one found is deleted.
                val id = barcodeReaderHistoryRelation()
                    .selector()
                    .completionEq(completion)
                    .resultEq(result)
                    .first()
                    .id
                relation
                    .deleter()
                    .idEq(id)
                    .execute()
            } else {
                // For example, a key holding 20 rows and receiving a new result drops one row and
                // inserts one, leaving 20. A key holding 25 rows also drops only one.
                val entityCount = getRecodeLength(completion)
                if (entityCount >= 20) {
                    // This selector filters by completion, so the row removed is the oldest row
                    // with this completion.
                    barcodeReaderHistoryRelation().selector().completionEq(completion).orderByIdAsc().first().apply {
                        relation
                            .deleter()
                            .idEq(id)
                            .execute()
                    }
                }
            }

            // The insert runs in both branches, so a repeated scan is moved to the top rather than
            // duplicated.
            relation
                .inserter()
                .execute(YLBarcodeReaderHistory(completion, result))
        }
    }
}
