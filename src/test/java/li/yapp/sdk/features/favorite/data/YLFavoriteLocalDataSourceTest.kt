/*
 * Checks YLFavoriteLocalDataSource against an Orma database built on the Robolectric application.
 * update inserts a row per entry id or rewrites that row's time, count, exists and select reflect
 * the rows, and delete reports how many rows it removed. Every Rx result is blocked on, so each
 * check sees the finished write.
 */
package li.yapp.sdk.features.favorite.data

import li.yapp.sdk.core.data.db.OrmaDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLFavoriteLocalDataSourceTest {

    private val source = YLFavoriteLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())

    /**
     * Pairs each entry id with its stored time, in the order selectAll returns them.
     */
    private fun all() = source.selectAll().blockingGet().map { it.entryId to it.updatedAt }

    @Test
    fun updateSavesOneRowPerEntryAndRewritesItsTime() {
        assertEquals(0L, source.count().blockingGet())
        assertEquals(false, source.exists("e1").blockingGet())
        source.update("e1", "2020-01-01T00:00:00+09:00").blockingAwait()
        source.update("e2", "2020-01-02T00:00:00+09:00").blockingAwait()
        // A second update of e1 replaces its time without adding a row, so the count stays at 2.
        source.update("e1", "2020-01-03T00:00:00+09:00").blockingAwait()
        assertEquals(listOf("e1" to "2020-01-03T00:00:00+09:00", "e2" to "2020-01-02T00:00:00+09:00"), all())
        assertEquals(2L, source.count().blockingGet())
        assertEquals(true, source.exists("e1").blockingGet())
        assertEquals(listOf("2020-01-02T00:00:00+09:00"), source.select("e2").map { it.updatedAt }.toList().blockingGet())
    }

    @Test
    fun deleteRemovesOnlyThatEntry() {
        // The time is stored as the string given, so short values work here.
        source.update("e1", "t1").blockingAwait()
        source.update("e2", "t2").blockingAwait()
        assertEquals(1, source.delete("e1").blockingGet())
        // Deleting an entry that is already gone removes nothing and returns 0.
        assertEquals(0, source.delete("e1").blockingGet())
        assertEquals(listOf("e2" to "t2"), all())
    }
}
