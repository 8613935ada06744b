/*
 * Fetches a stamp card feed through RequestCacheObservable backed by an OkHttp disk cache and
 * parses each emission with Gsonizer. The first fetch, with an empty cache, yields one fresh
 * answer. After the file changes, the second fetch emits the cached answer first and then the
 * fresh one, and toList collects both in order.
 */
package li.yapp.sdk.rx.request

import backend.BackendStandIn
import li.yapp.sdk.model.gson.fragmented.YLStampcardJSON
import li.yapp.sdk.rx.Gsonizer
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RequestCacheObservableTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var content: File
    private lateinit var server: BackendStandIn
    private lateinit var observable: RequestCacheObservable

    @Before
    fun setUp() {
        content = tmp.newFolder("content")
        server = BackendStandIn.start(0, content)
        // A 1 MiB disk cache, enough for the small feed, so the second fetch can answer from it.
        val client = OkHttpClient.Builder().cache(Cache(tmp.newFolder("cache"), 1024 * 1024)).build()
        observable = RequestCacheObservable(client)
    }

    @After
    fun tearDown() = server.stop()

    private fun writeCard(title: String) {
        File(content, "api/tab/stampcard").apply { mkdirs() }.resolve("1.json").writeText(
            """{"feed":{"id":"card-1","title":"$title","updated":"2020-01-02T03:04:05+09:00",
              "appearance":{"background_color":"#ff0000","column_number":4},
              "entry":[{"id":"s1","link":[{"_href":"https://example.test/i.png","_type":"image/png"},
                                          {"_href":"${server.url()}api/prize","_type":"text/html"}],
                        "image":{"stamp":{"_src":"https://example.test/s.png","_type":"image/png",
                                          "size":{"width":40,"height":30}}}}]}}"""
        )
    }

    private fun fetch(path: String): List<YLStampcardJSON> =
        observable.create(Request.Builder().url(server.url() + path))
            .map(Gsonizer(YLStampcardJSON::class.java))
            .toList().blockingGet()

    @Test
    fun feedIsParsedAndTheCachedAnswerComesBeforeTheFreshOne() {
        writeCard("First")
        val first = fetch("api/tab/stampcard/1")
        assertEquals(1, first.size)
        val feed = first[0].feed
        assertEquals("First", feed.title)
        // 03:04:05 at +09:00 is 18:04:05 UTC on 2020-01-01, that is 1577836800 + 65045 =
        // 1577901845 s.
        assertEquals(Date(1577901845000L), feed.updated)
        assertEquals(4, feed.appearance.columnNumber)
        val entry = feed.entry[0]
        assertEquals(40, entry.image.stamp.size.width)
        // urlLink takes the text/html link, not the image/png link listed before it.
        assertEquals(server.url() + "api/prize", entry.urlLink)

        writeCard("Second")
        val second = fetch("api/tab/stampcard/1")
        assertEquals(listOf("First", "Second"), second.map { it.feed.title })
    }
}
