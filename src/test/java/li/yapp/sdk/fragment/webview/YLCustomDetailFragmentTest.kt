package li.yapp.sdk.fragment.webview

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import org.junit.Assert.assertEquals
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

    @Test
    fun theScreenLoadsThePageItsEntryNames() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/custom").writeText(
            """{"feed":{"title":"Web","link":[{"_href":"http://127.0.0.1:18765/page.html","_type":"text/html"}]}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/custom?id=1","_type":"application/json"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            fun webView() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
                (it.childFragmentManager.findFragmentById(R.id.content_fragment) as? YLCustomDetailFragment)?.view?.findViewById<WebView>(R.id.webview)
            }
            val deadline = System.currentTimeMillis() + 10_000
            while (webView()?.let { shadowOf(it).lastLoadedUrl } == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("http://127.0.0.1:18765/page.html", shadowOf(webView()!!).lastLoadedUrl)
            assertEquals(listOf("/api/tab/custom"), server.received().filter { it.method == "GET" }.map { it.path }.distinct())
        } finally {
            server.stop()
        }
    }
}
