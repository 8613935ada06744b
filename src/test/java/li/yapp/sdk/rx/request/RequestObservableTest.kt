package li.yapp.sdk.rx.request

import android.os.Looper
import backend.BackendStandIn
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.model.gson.fragmented.YLAppJSON
import okhttp3.Cache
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

@RunWith(RobolectricTestRunner::class)
class RequestObservableTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var content: File
    private lateinit var server: BackendStandIn
    private lateinit var screen: Screen

    /** A screen whose requests go through a RequestCacheObservable, counting its progress dialogs. */
    private class Screen(private val cache: RequestCacheObservable) : YLProgressDialogInterface {
        var shown = 0
        var hidden = 0
        override fun showProgressDialog() { shown++ }
        override fun hideProgressDialog() { hidden++ }
        /**
         * Every request of the wrappers under test goes through this method into the cache
         * observable.
         */
        override fun callRequestCache(requestBuilder: Request.Builder): Observable<Response>? =
            cache.create(requestBuilder)

        /**
         * Idles the main looper until the hide count reaches count or 10 s pass; the assertion
         * turns a timeout into a failure.
         */
        fun awaitHidden(count: Int) {
            val deadline = System.currentTimeMillis() + 10_000
            while (hidden < count && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(count, hidden)
        }
    }

    @Before
    fun setUp() {
        content = tmp.newFolder("content")
        server = BackendStandIn.start(0, content)
        val client = OkHttpClient.Builder().cache(Cache(tmp.newFolder("cache"), 1024 * 1024)).build()
        screen = Screen(RequestCacheObservable(client))
    }

    @After
    fun tearDown() = server.stop()

    private fun writeApp(title: String) =
        File(content, "api/app.json").apply { parentFile!!.mkdirs() }.writeText("""{"feed":{"title":"$title"}}""")

    @Test
    fun answersTellWhetherTheyComeFromTheCacheAndWhetherTheyChanged() {
        val answers = mutableListOf<String>()
        val request = RequestObservable2(YLAppJSON::class.java)
        // The error consumer rethrows, so an unexpected failure surfaces instead of being
        // swallowed.
        request.bind(server.url() + "api/app", Consumer {
            answers.add("${it.json.feed.title} cache=${it.isCache} update=${it.hasUpdate}")
        }, Consumer { throw it })

        writeApp("A")
        request.call().request(screen, null)
        screen.awaitHidden(1)
        request.call().request(screen, null)
        screen.awaitHidden(2)
        writeApp("B")
        request.call().request(screen, null)
        screen.awaitHidden(3)

        // Call 1 has an empty cache: one fresh A, new. Call 2: cached A, then fresh A, unchanged.
        // Call 3, after B is written: cached A, then fresh B, changed. Five answers for three
        // calls.
        assertEquals(listOf(
            "A cache=false update=true",
            "A cache=true update=false", "A cache=false update=false",
            "A cache=true update=false", "B cache=false update=true"
        ), answers)
        // One dialog per call, even when the cache answers first.
        assertEquals(3, screen.shown)
    }

    @Test
    fun httpErrorGoesToOnError() {
        val errors = mutableListOf<Throwable>()
        // No app file is written, so the backend answers 404 and the error's message carries that
        // status.
        RequestObservable(server.url() + "api/app", YLAppJSON::class.java,
            Consumer { throw AssertionError("no answer expected") }, Consumer { errors.add(it) }
        ).request(screen, null)
        screen.awaitHidden(1)
        assertEquals(1, errors.size)
        assertTrue(errors[0].message!!.contains("404"))
    }
}
