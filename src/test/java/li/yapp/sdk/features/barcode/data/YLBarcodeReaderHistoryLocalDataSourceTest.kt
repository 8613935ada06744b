/*
 * Checks YLBarcodeReaderHistoryLocalDataSource over an Orma database built for the Robolectric
 * app. History is kept separately for each completion string and read back newest first. Saving a
 * result again moves it to the front instead of duplicating it. Each completion keeps at most
 * twenty results, and deleteAll clears every completion.
 */
package li.yapp.sdk.features.barcode.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.core.data.db.OrmaDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLBarcodeReaderHistoryLocalDataSourceTest {

    private val source = YLBarcodeReaderHistoryLocalDataSource(
        OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build(), Dispatchers.IO
    )

    /**
     * Reads one completion's stored results, blocking until find returns.
     */
    private fun results(completion: String) = runBlocking { source.find(completion).map { it.result } }

    @Test
    fun resultsComeBackPerReaderNewestFirstAndARepeatScanMovesToTheTop() = runBlocking {
        assertEquals(emptyList<String>(), results("reader1"))
        source.save("reader1", "https://one")
        source.save("reader1", "https://two")
        source.save("reader2", "https://three")
        source.save("reader1", "https://one")
        assertEquals(listOf("https://one", "https://two"), results("reader1"))
        assertEquals(listOf("https://three"), results("reader2"))
    }

    @Test
    fun twentyResultsAreKeptPerReaderAndDeleteAllEmptiesTheHistory() = runBlocking {
        source.save("reader2", "other")
        (1..21).forEach { source.save("reader1", "r$it") }
        // After 21 saves only r21 down to r2 remain, so the oldest, r1, is dropped; reader2's
        // single entry is not affected by the limit.
        assertEquals((21 downTo 2).map { "r$it" }, results("reader1"))
        assertEquals(listOf("other"), results("reader2"))
        // deleteAll returns an Rx Completable, which is awaited here so the read below sees the
        // cleared history.
        source.deleteAll().blockingAwait()
        assertEquals(emptyList<String>(), results("reader1"))
    }
}
