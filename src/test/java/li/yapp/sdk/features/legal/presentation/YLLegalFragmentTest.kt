package li.yapp.sdk.features.legal.presentation

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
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
class YLLegalFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theLegalListShowsItsEntriesTheLicenceRowAndTheCopyright() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/legal").writeText(
            """{"feed":{"id":"urn:legal","rights":"(c) Shop","entry":[{"title":"Terms"},{"title":"Privacy"}]}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"title":"Legal","link":[{"_href":"http://127.0.0.1:18765/api/tab/legal","_title":"Legal"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            // The legal fragment sits under content_fragment in the child fragment manager of a
            // top-level fragment, so each top-level fragment's children are searched.
            fun legal() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
                it.childFragmentManager.findFragmentById(R.id.content_fragment) as? YLLegalFragment
            }?.view
            val deadline = System.currentTimeMillis() + 10_000
            while (legal()?.findViewById<TextView>(R.id.app_copyright)?.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val view = legal()!!
            assertEquals("(c) Shop", view.findViewById<TextView>(R.id.app_copyright).text.toString())
            val list = view.findViewById<ListView>(R.id.list)
            // Rows are built by calling the adapter's getView with no view to reuse, so rows not
            // laid out on screen are read too.
            val rows = (0 until list.adapter.count).map {
                list.adapter.getView(it, null, list).findViewById<TextView>(R.id.title).text.toString()
            }
            // The licence row comes after the feed's entries, with its title from the license
            // string.
            assertEquals(listOf("Terms", "Privacy", app.getString(R.string.license)), rows)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aRowOpensItsLegalTextInTheAppsWebScreen() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/content").mkdirs()
        // The entry's JSON link points at a document under api/content, which in turn links to the
        // HTML page.
        File(content, "api/tab/legal").writeText(
            """{"feed":{"id":"urn:legal","entry":[{"title":"Terms","link":[{"_href":"http://127.0.0.1:18765/api/content/legal?id=1","_type":"application/json"}]}]}}"""
        )
        File(content, "api/content/legal").writeText(
            """{"feed":{"title":"Terms","link":[{"_href":"http://127.0.0.1:18765/terms.html","_type":"text/html"}]}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            fun open(intent: Intent) = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
            // Returns the value, or null after ten seconds; callers use !!, so a timeout fails
            // there.
            fun <T> waitFor(get: () -> T?): T? {
                val deadline = System.currentTimeMillis() + 10_000
                while (get() == null && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                return get()
            }
            val entry = """{"title":"Legal","link":[{"_href":"http://127.0.0.1:18765/api/tab/legal","_title":"Legal"}]}"""
            val activity = open(Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry))
            // Waits for two rows, the feed's single entry and the licence row, so the click below
            // hits a loaded list.
            val list = waitFor {
                activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
                    it.childFragmentManager.findFragmentById(R.id.content_fragment) as? YLLegalFragment
                }?.view?.findViewById<ListView>(R.id.list)?.takeIf { it.adapter.count == 2 }
            }!!
            // An entry of the app's own API opens in the same screen, in place of the list.
            list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
            val webView = waitFor {
                // The detail fragment can be nested at any depth, so every fragment manager is
                // walked recursively.
                fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
                // Only a WebView that has been given a URL counts.
                all(activity.supportFragmentManager).firstNotNullOfOrNull { it as? YLLegalDetailFragment }?.view?.findViewById<WebView>(R.id.webview)?.takeIf { shadowOf(it).lastLoadedUrl != null }
            }!!
            assertEquals("http://127.0.0.1:18765/terms.html", shadowOf(webView).lastLoadedUrl)
            // The click fetched the linked document with its id query.
            assertTrue(server.received().any { it.path == "/api/content/legal" && it.query == "id=1" })
        } finally {
            server.stop()
        }
    }
}
