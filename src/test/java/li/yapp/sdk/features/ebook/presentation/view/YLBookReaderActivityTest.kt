/*
 * Robolectric tests for the image book reader and the PDF reader. The first test writes three PNG
 * pages under the server's content and serves a feed listing them. It checks the page label, the
 * title and the seek bar range, and that moving the bar turns the pager and fetches that page. The
 * second checks that the web view loads the feed's document, and that a link tapped inside it
 * opens with the feed's utm parameters added.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import java.io.File
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLBookReaderActivityTest {

    @get:Rule
    val backend = BackendStandInRule()
    private val server get() = backend.server
    private val content get() = backend.content
    private val app = RuntimeEnvironment.getApplication() as YLApplication

    /**
     * An intent carrying a fake entry for the path; callers set the activity class on it.
     */
    private fun entry(path: String) = Intent().putExtra("entry", YLGsonUtil.gson().toJson(YLCommonEntry.makeFakeEntry(server.url() + path)))

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 200, pauseMs = 25, failure = "timed out", done = done)

    @Test
    fun theReaderShowsTheBooksPagesAndTheSeekBarMovesThroughThem() {
        (1..3).forEach { page ->
            File(content, "api/img/$page.png").apply { parentFile!!.mkdirs() }.outputStream().use {
                // Each page is a blank 20x30 bitmap written as a PNG file under content at
                // api/img/<n>.png.
                Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        // The feed sets a binding category and lists the three page images in order.
        backend.serve("api/book/reader", """{"feed": {"id": "b1", "title": "Volume 1",
            "category": [{"_scheme": "https://app.example/book?binding", "_term": "1"}],
            "entry": [${(1..3).joinToString { """{"content": {"_src": "${server.url()}api/img/$it.png", "_type": "image/png"}}""" }}]}}""")
        val controller = Robolectric.buildActivity(YLBookReaderActivity::class.java,
            entry("api/book/reader?sku=b1").setClass(app, YLBookReaderActivity::class.java)).setup()
        val activity = controller.get()
        val label = activity.findViewById<TextView>(R.id.page_label)
        // The label reads current page over page count, starting at 1/3 once the feed has loaded.
        waitFor { label.text == "1/3" }
        assertEquals("Volume 1", activity.findViewById<TextView>(R.id.title).text.toString())

        val seekBar = activity.findViewById<SeekBar>(R.id.seek_bar)
        // Three pages give a maximum of 2, since progress counts pages from 0.
        assertEquals(2, seekBar.max)
        // Calls the bar's listener directly with progress 2 and fromUser true, the way a user's
        // drag would.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 2, true)
        // Runs what the change posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // Progress 2 selects pager item 2, the third page, which the label shows as 3/3.
        assertEquals(listOf("3/3", 2), listOf(label.text.toString(), activity.findViewById<ViewPager>(R.id.view_pager).currentItem))
        // the page turned to is fetched; the reader is closed before the stand-in stops (its pager would load pages
        // again during a later test, whose stand-in on the same port would get them)
        waitFor { server.received().any { it.path == "/api/img/3.png" } }
        controller.pause().stop().destroy()
    }

    @Test
    fun thePdfReaderOpensTheBooksDocumentAndItsLinksCarryTheBooksParameters() {
        // The utm category's term holds utm_source=app and an empty utm_medium.
        backend.serve("api/book/pdf", """{"feed": {"id": "p1", "title": "Guide",
            "category": [{"_scheme": "https://app.example/book?utm", "_term": "?utm_source=app&utm_medium="}],
            "entry": [{"content": {"_src": "${server.url()}api/doc/guide.pdf", "_type": "text/html"}}]}}""")
        val activity = Robolectric.buildActivity(YLPdfReaderActivity::class.java,
            entry("api/book/pdf?sku=p1&media=pdf").setClass(app, YLPdfReaderActivity::class.java)).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("${server.url()}api/doc/guide.pdf", shadowOf(webView).lastLoadedUrl)

        // Hands a link from inside the document to the web view client, as a tap would.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://shop.example/item?id=1")
        // The opened link keeps its own id=1 and gains utm_source=app; the empty utm_medium does
        // not appear.
        assertEquals(Uri.parse("https://shop.example/item?id=1&utm_source=app"), shadowOf(activity).nextStartedActivity.data)
    }
}
