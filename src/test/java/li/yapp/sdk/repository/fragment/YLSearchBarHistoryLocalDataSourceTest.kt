/*
 * Checks the keyword history per URL kept by the local data source, running its Rx work
 * synchronously so that each save is stored before the next line reads it.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.core.data.db.OrmaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLSearchBarHistoryLocalDataSourceTest {

    private lateinit var source: YLSearchBarHistoryLocalDataSource

    @Before
    fun setUp() {
        // save() runs on the io scheduler without waiting: run it in place
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The handler is installed before the source is built, so the scheduler is already
        // replaced when save() schedules its work.
        source = YLSearchBarHistoryLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Blocks on the Single that find returns and keeps only the keyword of each entry.
     */
    private fun keywords(url: String) = source.find(url).blockingGet().map { it.keyword }

    @Test
    fun keywordsComeBackPerUrlNewestFirstAndARepeatMovesToTheTop() {
        assertEquals(emptyList<String>(), keywords("https://a"))
        source.save("https://a", "shoes")
        source.save("https://a", "bags")
        source.save("https://b", "hats")
        // A repeat does not add a second row: shoes moves above bags.
        source.save("https://a", "shoes")
        assertEquals(listOf("shoes", "bags"), keywords("https://a"))
        assertEquals(listOf("hats"), keywords("https://b"))
        assertEquals(emptyList<String>(), keywords("https://c"))
    }

    @Test
    fun twentyKeywordsAreKeptPerUrlAndDeleteAllEmptiesTheHistory() {
        source.save("https://b", "hats")
        (1..21).forEach { source.save("https://a", "k$it") }
        assertEquals((21 downTo 2).map { "k$it" }, keywords("https://a"))
        assertEquals(listOf("hats"), keywords("https://b"))
        source.deleteAll().blockingAwait()
        assertEquals(emptyList<String>(), keywords("https://a"))
    }
}
