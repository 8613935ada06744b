/*
 * Loads YLProductDetailJSON through RequestObservable from a file served by BackendStandIn, with a
 * YLProgressDialogInterface whose callRequestCache goes through a RequestCacheObservable on a
 * plain OkHttpClient. Parsed entries are appended to entries and failures to errors.
 * hideProgressDialog sets done, which load uses as its end signal while it pumps the main looper.
 * The tests check titles, image sources, category label and term pairs, and link titles. They also
 * check that an item without categories gets an empty list, and that a missing file gives one
 * error and no entries.
 */
package li.yapp.sdk.features.catalog.data.api

import android.os.Looper
import backend.BackendStandIn
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.rx.request.RequestObservable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A product's detail items as its vertical page loads them: the detail JSON at the product's link,
 * requested through the screen's request cache.
 */
@RunWith(RobolectricTestRunner::class)
class YLProductDetailJSONTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var content: File
    private lateinit var server: BackendStandIn
    private val entries = mutableListOf<YLProductDetailJSON.Entry>()
    private val errors = mutableListOf<Throwable>()
    private var done = false

    /**
     * Built lazily, on the first request in load, so the cache and its OkHttpClient exist only
     * once a request is made.
     */
    private val screen by lazy {
        val cache = RequestCacheObservable(OkHttpClient())
        object : YLProgressDialogInterface {
            override fun showProgressDialog() {}
            // The only completion signal load watches; if the dialog is never hidden, load waits
            // until its deadline.
            override fun hideProgressDialog() {
                done = true
            }
            override fun callRequestCache(requestBuilder: Request.Builder): Observable<Response>? = cache.create(requestBuilder)
        }
    }

    @Before
    fun setUp() {
        content = tmp.newFolder("content")
        // Started with 0 rather than the app's api_port, so every path is built from server.url().
        server = BackendStandIn.start(0, content)
    }

    /**
     * Stopped after each test; every test gets a new folder and server from setUp.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * Starts the request, then runs the main looper every 10 ms until done is set or 10 seconds
     * pass; a timeout returns quietly and leaves the assertions to fail.
     */
    private fun load(path: String) {
        RequestObservable(server.url() + path, YLProductDetailJSON::class.java,
            Consumer { json -> entries.addAll(json.feed.entry) }, Consumer { errors.add(it) }).request(screen, null)
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theDetailJsonBecomesTheProductsItemsWithTheirImagesAndSpecs() {
        // The file is 1.json under api/product/detail, while load requests the path without the
        // .json extension.
        File(content, "api/product/detail").apply { mkdirs() }.resolve("1.json").writeText(
            """{"feed":{"id":"p1","title":"Chair","updated":"2020-01-02T03:04:05+09:00","entry":[
              {"id":"i1","title":"Front","summary":"Oak","content":{"_src":"https://example.test/front.png","_type":"image/png"},
               "category":[{"_label":"Width","_term":"45 cm"},{"_label":"Height","_term":"80 cm"}],
               "link":[{"_href":"https://example.test/buy","_title":"80-shopping-cart.png"}]},
              {"id":"i2","title":"Back","content":{"_src":"https://example.test/back.png","_type":"image/png"}}]}}"""
        )
        load("api/product/detail/1")

        assertEquals(listOf("Front", "Back"), entries.map { it.title })
        assertEquals(listOf("https://example.test/front.png", "https://example.test/back.png"), entries.map { it.content._src })
        assertEquals(listOf("Width:45 cm", "Height:80 cm"), entries[0].category.map { "${it._label}:${it._term}" })
        assertEquals("80-shopping-cart.png", entries[0].link[0]._title)
        // The second item has no category key, and its category is still an empty list rather than
        // null.
        assertTrue(entries[1].category.isEmpty())
    }

    @Test
    fun aMissingDetailGivesAnErrorAndNoItems() {
        load("api/product/detail/none")
        assertTrue(entries.isEmpty())
        // No file exists for "none", so exactly one error is reported and nothing is added to
        // entries.
        assertEquals(1, errors.size)
    }
}
