/*
 * Checks that the my page screen, given a feed with two entries, creates two web page fragments
 * and loads only the first entry's URL into the one in view1, leaving the one in view2 unloaded.
 * The main looper is idled in a loop for at most 10 s until view1 reports a load.
 */
package li.yapp.sdk.fragment.webview

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.all
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class YLMypageFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun myPageLoadsItsFrontPageFromTheBackendAndKeepsTheBackPageForTheFlip() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/mypage").writeText(
            """{"feed":{"title":"My page","id":"urn:mypage","entry":[
               {"content":{"_src":"http://127.0.0.1:18765/front.html"}},{"content":{"_src":"http://127.0.0.1:18765/back.html"}}]}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/mypage","_title":"My page"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            // all() gathers fragments across nested managers, so the page fragments are found
            // wherever they are attached.
            fun pages() = activity.supportFragmentManager.all().filterIsInstance<YLMypageFragment.YLMyWebviewFragment>()
            // Picks the page fragment by its container id and returns the URL its web view last
            // loaded, or null when it has none or no view yet.
            fun loaded(id: Int) = pages().firstOrNull { it.id == id }?.view?.findViewById<WebView>(R.id.webview)?.let { shadowOf(it).lastLoadedUrl }
            val deadline = System.currentTimeMillis() + 10_000
            while (loaded(R.id.view1) == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("http://127.0.0.1:18765/front.html", loaded(R.id.view1))
            // The back page's fragment exists (two pages below) but has loaded nothing yet.
            assertNull(loaded(R.id.view2))
            assertEquals(2, pages().size)
        } finally {
            server.stop()
        }
    }
}
