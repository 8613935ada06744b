package li.yapp.sdk.fragment

import android.content.Intent
import android.webkit.MimeTypeMap
import android.webkit.WebView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.all
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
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
import java.net.URLDecoder

/** A PDF that a web page downloads opens in the PDF screen, which shows the downloaded file in its viewer. */
@RunWith(RobolectricTestRunner::class)
class YLPDFFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, done = done)

    @Test
    fun aDownloadedPdfOpensInThePdfScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow MIME map starts empty, so the "pdf" extension gets registered here.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/custom").writeText(
            """{"feed":{"title":"Web","link":[{"_href":"http://127.0.0.1:18765/page.html","_type":"text/html"}]}}"""
        )
        // 13 bytes, which is the content length given to onDownloadStart below.
        File(content, "menu.pdf").writeText("%PDF-1.4 menu")
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/custom?id=1","_type":"application/json"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            fun page() = activity.supportFragmentManager.all().filterIsInstance<YLCustomDetailFragment>().firstOrNull()?.view?.findViewById<WebView>(R.id.webview)
            // The page's WebView and its download listener exist only after the page has loaded.
            waitFor { page()?.let { shadowOf(it).lastLoadedUrl } != null }

            // Arguments: URL, user agent, content disposition, MIME type, length.
            shadowOf(page()!!).downloadListener.onDownloadStart("http://127.0.0.1:18765/menu.pdf", "", "", "application/pdf", 13)
            fun viewer() = activity.supportFragmentManager.all().filterIsInstance<YLPDFFragment>().firstOrNull()?.webView
            waitFor { viewer()?.let { shadowOf(it).lastLoadedUrl } != null }

            val shown = shadowOf(viewer()!!).lastLoadedUrl
            val prefix = "file:///android_asset/simpleviewer.html?file="
            assertTrue(shown, shown.startsWith(prefix))
            val file = File(URLDecoder.decode(shown.removePrefix(prefix), "UTF-8").removePrefix("file://"))
            assertEquals("%PDF-1.4 menu", file.readText())
        } finally {
            server.stop()
        }
    }
}
