/*
 * Checks the search history store against a database built on the Robolectric application: entries
 * are kept per request url, newest first, a repeated title replaces its earlier entry, each url
 * keeps 20 entries, and deleteAll clears every url.
 */
package li.yapp.sdk.features.news.data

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
class YLPrSearchHistoryLocalDataSourceTest {

    private lateinit var source: YLPrSearchHistoryLocalDataSource

    @Before
    fun setUp() {
        // save() runs on the io scheduler without waiting: run it in place
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        source = YLPrSearchHistoryLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Flattens each found entry to its title, image url and link so whole lists compare at once.
     */
    private fun rows(url: String) = source.find(url).blockingGet().map { listOf(it.title, it.imageURL, it.link) }

    @Test
    fun resultsComeBackPerUrlNewestFirstWithTheirLink() {
        assertEquals(emptyList<Any>(), rows("https://a"))
        source.save("https://a", "First", "https://img/1", "{\"_href\":\"x\"}")
        source.save("https://a", "Second", "https://img/2", null)
        source.save("https://b", "Other", "https://img/3", null)
        // "First" saved again for the same url moves to the front with its new image and a null
        // link; the earlier copy is gone.
        source.save("https://a", "First", "https://img/1b", null)
        assertEquals(
            listOf(listOf("First", "https://img/1b", null), listOf("Second", "https://img/2", null)),
            rows("https://a")
        )
        assertEquals(listOf(listOf("Other", "https://img/3", null)), rows("https://b"))
    }

    @Test
    fun twentyResultsAreKeptPerUrlAndDeleteAllEmptiesTheHistory() {
        source.save("https://b", "Other", "", null)
        (1..21).forEach { source.save("https://a", "t$it", "", "l$it") }
        // After 21 saves for one url, t1, the oldest, has been dropped and t21 down to t2 remain,
        // 20 in all.
        val titles = source.find("https://a").blockingGet().map { it.title }
        assertEquals((21 downTo 2).map { "t$it" }, titles)
        // Trimming one url leaves the other url's entry alone.
        assertEquals(listOf(listOf("Other", "", null)), rows("https://b"))
        source.deleteAll().blockingAwait()
        assertEquals(emptyList<Any>(), rows("https://a"))
    }
}
