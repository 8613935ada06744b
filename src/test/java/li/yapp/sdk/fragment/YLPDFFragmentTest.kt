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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLDecoder

/** A PDF that a web page downloads opens in the PDF screen, which shows the downloaded file in its viewer. */
@RunWith(RobolectricTestRunner::class)
class YLPDFFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, done = done)

    /**
     * Opens a web page in the custom screen, starts the download of [url] from it and waits for the
     * PDF screen or a Toast: the text of the file that the PDF screen shows, or null when it shows none.
     */
    private fun download(url: String): String? {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/custom").writeText(
            """{"feed":{"title":"Web","link":[{"_href":"http://127.0.0.1:18765/page.html","_type":"text/html"}]}}"""
        )
        File(content, "menu.pdf").writeText("%PDF-1.4 menu")
        File(content, "book").mkdirs()
        File(content, "book/index.json").writeText("%PDF-1.4 book")
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/custom?id=1","_type":"application/json"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            fun page() = activity.supportFragmentManager.all().filterIsInstance<YLCustomDetailFragment>().firstOrNull()?.view?.findViewById<WebView>(R.id.webview)
            waitFor { page()?.let { shadowOf(it).lastLoadedUrl } != null }

            ShadowToast.reset()
            shadowOf(page()!!).downloadListener.onDownloadStart(url, "", "", "application/pdf", 13)
            fun shown() = activity.supportFragmentManager.all().filterIsInstance<YLPDFFragment>().firstOrNull()?.webView?.let { shadowOf(it).lastLoadedUrl }
            waitFor { shown() != null || ShadowToast.shownToastCount() > 0 }

            val shown = shown() ?: return null
            val prefix = "file:///android_asset/simpleviewer.html?file="
            assertTrue(shown, shown.startsWith(prefix))
            return File(URLDecoder.decode(shown.removePrefix(prefix), "UTF-8").removePrefix("file://")).readText()
        } finally {
            server.stop()
        }
    }

    @Test
    fun aDownloadedPdfOpensInThePdfScreen() {
        assertEquals("%PDF-1.4 menu", download("http://127.0.0.1:18765/menu.pdf"))
        // A link that ends in a slash has an empty last segment to name the file by.
        assertEquals("%PDF-1.4 book", download("http://127.0.0.1:18765/book/"))
    }

    /** A missing PDF (404) opens no PDF screen: the error page is no PDF, and the user is told that no data was found. */
    @Test
    fun aMissingPdfShowsNoDataFound() {
        assertEquals(null, download("http://127.0.0.1:18765/missing.pdf"))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast())
    }
}
