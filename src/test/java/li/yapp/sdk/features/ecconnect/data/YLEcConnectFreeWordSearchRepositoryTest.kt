package li.yapp.sdk.features.ecconnect.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.model.database.OrmaHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLEcConnectFreeWordSearchRepositoryTest {

    // deleteAll() launches without waiting: run it in place
    private val repository = YLEcConnectFreeWordSearchRepository(
        OrmaHandler(RuntimeEnvironment.getApplication()), CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined
    )

    private suspend fun keywords(count: Int) = repository.findLatestHistoriesOf(count).map { it.keyword }

    @Test
    fun keywordsComeBackNewestFirstOnceEachUpToTheCount() = runBlocking {
        assertEquals(emptyList<String>(), keywords(30))
        listOf("shoes", "bags", "hats", "shoes").forEach {
            repository.saveHistory(it)
            Thread.sleep(5) // the time of the search orders the history
        }
        assertEquals(listOf("shoes", "hats", "bags"), keywords(30))
        assertEquals(listOf("shoes", "hats"), keywords(2))
        repository.deleteAll()
        assertEquals(emptyList<String>(), keywords(30))
    }
}
