package li.yapp.sdk.features.redirect.presentation.view

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import backend.BackendStandIn
import com.sun.net.httpserver.HttpServer
import li.yapp.sdk.R
import li.yapp.sdk.all
import li.yapp.sdk.features.legal.presentation.YLLegalFragment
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
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class YLRedirectFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aRedirectLinkOpensTheScreenItsLocationNames() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/legal").writeText("""{"feed":{"id":"urn:legal","rights":"(c) Shop","entry":[{"title":"Terms"}]}}""")
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        // The backend's redirect link answers 302 with the screen to open.
        val redirects = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") {
                it.responseHeaders.set("Location", "http://127.0.0.1:18765/api/tab/legal")
                // A length of -1 sends the 302 with no body.
                it.sendResponseHeaders(302, -1)
                it.close()
            }
            start()
        }
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:${redirects.address.port}/api/tab/redirect","_title":"Go"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            fun legal() = activity.supportFragmentManager.all().filterIsInstance<YLLegalFragment>().firstOrNull()?.view
            val deadline = System.currentTimeMillis() + 10_000
            while (legal()?.findViewById<TextView>(R.id.app_copyright)?.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val list = legal()!!.findViewById<ListView>(R.id.list)
            // The feed's single entry "Terms" must be the list's first row, built through the
            // adapter's getView.
            assertEquals("Terms", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.title).text.toString())
        } finally {
            redirects.stop(0)
            server.stop()
        }
    }
}
