/*
 * Tests the web detail screen against a local backend. openPage writes a feed whose link names the
 * page, starts the activity with an entry pointing at that feed, and polls until the WebView
 * records a loaded URL. The shadow WebView only records loads, so the tests call its WebViewClient
 * and its registered JavaScript interface directly. The server is kept in a field so that the
 * @After method stops it, whichever test started it.
 */
package li.yapp.sdk.fragment.webview

import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class YLCustomDetailFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stays null until openPage runs, in which case stop() does nothing.
     */
    private var server: BackendStandIn? = null
    private val page = "http://127.0.0.1:18765/page.html"

    @After
    fun stop() {
        server?.stop()
    }

    /** Opens the web screen for an entry whose feed names the page, and waits for its load. */
    private fun openPage(): WebView {
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/custom").writeText(
            """{"feed":{"title":"Web","link":[{"_href":"$page","_type":"text/html"}]}}"""
        )
        server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/custom?id=1","_type":"application/json"}]}"""
        val activity = Robolectric.buildActivity(
            YLFragmentBaseActivity::class.java,
            Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
        ).setup().get()
        // Looks through each top-level fragment's child manager for the detail fragment in
        // content_fragment and takes its web view.
        fun webView() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
            (it.childFragmentManager.findFragmentById(R.id.content_fragment) as? YLCustomDetailFragment)?.view?.findViewById<WebView>(R.id.webview)
        }
        // Idles the main looper for at most 10 s; if the deadline passes and no web view exists,
        // the !! below fails the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (webView()?.let { shadowOf(it).lastLoadedUrl } == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return webView()!!
    }

    @Test
    fun theScreenLoadsThePageItsEntryNames() {
        val webView = openPage()
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        // The query string ?id=1 is not part of the logged path, and the page URL itself never
        // reaches the backend as a GET: only the feed was requested.
        assertEquals(listOf("/api/tab/custom"), server!!.received().filter { it.method == "GET" }.map { it.path }.distinct())
    }

    @Test
    fun thePagesScriptReachesTheBridgeTheScreenRegisters() {
        val webView = openPage()
        // Following a link registers the bridge; the page's script then calls it by name.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://127.0.0.1:18765/member.html")
        // The screen registers the bridge under the name the page's script uses.
        val bridge = shadowOf(webView).getJavascriptInterface("androidInterface")
        // Looked up by name with one String parameter; the annotation check confirms that a page
        // script may call it.
        val setMemberId = bridge.javaClass.getMethod("setMemberId", String::class.java)
        assertTrue(setMemberId.isAnnotationPresent(JavascriptInterface::class.java))
        setMemberId.invoke(bridge, "member-7")
        assertEquals("member-7", YLDefaultManager.getInstance(app).externalMemberId)
        // The manager outlives the test's application: later tests start with no member id.
        YLDefaultManager.getInstance(app).externalMemberId = ""
    }

    @Test
    fun anSslErrorOfThePageShowsTheErrorPageAndOneOfAPartCancelsIt() {
        val webView = openPage()
        val client = shadowOf(webView).webViewClient
        val answers = mutableListOf<String>()
        // Records each answer the client gives, so the test can count proceeds and cancels.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        val certificate = SslCertificate("127.0.0.1", "test", "", "")
        // Not the preview app: a resource of the page is cancelled, the page itself gives way to
        // the error page.
        client.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, certificate, "http://127.0.0.1:18765/a.png"))
        // The resource's error is cancelled and the page stays loaded.
        assertEquals(listOf("cancel"), answers)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        client.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, certificate, page))
        assertTrue(YLCustomDetailFragment.YappliErrorPage.isErrorPage(shadowOf(webView).lastLoadedUrl))
        // The page's own error produces no second answer to the handler: only the error page is
        // loaded.
        assertEquals(listOf("cancel"), answers)
    }
}
